/*
 * Reports the audio tracks available on a player together with the index of the selected track.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

import androidx.annotation.NonNull;

public class AudioTracksEvent extends PlayerEvent {
    private final List<AudioTrack> audioTracks;
    /**
     * Index into audioTracks; the constructor does not check that it lies within the list's
     * bounds.
     */
    private final int selectedIndex;

    public AudioTracksEvent(@NonNull PlayerApi player,
                            @NonNull List<AudioTrack> audioTracks,
                            int selectedIndex) {
        super(player);
        // The list is kept by reference, not copied.
        this.audioTracks = audioTracks;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    public List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
