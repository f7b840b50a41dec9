/*
 * Audio-track state for a view. setReady and selectAudioTrack push values in, and LiveData getters
 * expose busy, ready, the chosen track and the track list; the last two may be null.
 */
package player;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AudioTrackControls {

    // Set values displayed on the view
    void setReady(Boolean isReady);
    void selectAudioTrack(AudioTrack newTrack);

    @NonNull LiveData<Boolean> isBusy();
    LiveData<Boolean> isReady();
    @Nullable LiveData<AudioTrack> getSelectedTrack();
    @Nullable LiveData<List<AudioTrack>> getTracks();
}
