package player.listeners;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Told when the native player's speed changes.
 */
public interface PlaybackParametersListener {
    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
}
