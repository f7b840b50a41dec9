/*
 * Caption state for a view. setReady and selectCaption push values in, and LiveData gives busy,
 * ready, the chosen caption and the caption list; the last two may be null.
 */
package player;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CaptionControls {

    // Set values displayed on the view
    void setReady(Boolean isReady);
    void selectCaption(Caption selectedTrack);

    @NonNull LiveData<Boolean> isBusy();
    LiveData<Boolean> isReady();
    @Nullable LiveData<Caption> getSelectedTrack();
    @Nullable LiveData<List<Caption>> getTracks();
}
