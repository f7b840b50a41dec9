/*
 * Quality selection for a view. selectQuality picks a QualityLevel, and LiveData exposes busy,
 * ready, the tracks and the chosen track, which may be null, plus a non-null label.
 */
package player;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface QualityControls {

    // Set values displayed on the view
    void setReady(Boolean isReady);
    void selectQuality(QualityLevel newQuality);

    LiveData<Boolean> isBusy();
    LiveData<Boolean> isReady();
    @Nullable LiveData<List<QualityLevel>> getTracks();
    @Nullable LiveData<QualityLevel> getSelectedTrack();
    @NonNull LiveData<String> getQualityLabel();
}
