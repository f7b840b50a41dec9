/*
 * Subtitle selection in which languages are plain strings. selectLanguage picks one, and LiveData
 * exposes busy, ready, the chosen language and the list.
 */
package player;

import androidx.lifecycle.LiveData;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SubtitleControls {

    // Set values displayed on the view
    void setReady(Boolean isReady);
    void selectLanguage(String newLanguage);

    @NonNull LiveData<Boolean> isBusy();
    LiveData<Boolean> isReady();
    @Nullable LiveData<String> getSelectedTrack();
    @Nullable LiveData<List<String>> getTracks();

}
