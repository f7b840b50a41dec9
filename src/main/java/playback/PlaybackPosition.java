package playback;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * A native player as the providers drive it. Track types: 0 video, 1 audio, 2 text.
 */
public interface PlaybackPosition {
    PlayerEventBus getEventBus();

    int getPlaybackState();

    boolean isPlaying();

    void setPlaying(boolean playing);

    long getPosition();

    long getDuration();

    int getBufferPercent();

    void seekTo(long positionMs);

    void seekToLiveEdge();

    void resetToLive();

    void setPlaybackSpeed(float speed);

    void setVolume(float volume);

    float getVolume();

    List<Format> getTracks(int type);

    int getSelectedIndex(int type);

    /**
     * Selects the track of this type at this index; -1 lets the player choose.
     */
    void setTrack(int type, int index);

    /**
     * Turns the text output off while the text track changes.
     */
    void beginTrackChange();

    /**
     * Turns the text output on again.
     */
    void endTrackChange();
}
