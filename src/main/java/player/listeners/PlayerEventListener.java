package player.listeners;

import com.google.android.exoplayer2.video.VideoSize;

/**
 * Told the native player's state changes, its video size and its errors.
 */
public interface PlayerEventListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged(VideoSize videoSize);

    void onError(Exception error);

    /**
     * The first video frame has been drawn.
     */
    default void onFirstFrame() {
    }
}
