/*
 * Wraps a media session playback state so that a new state can be built starting from the last
 * one.
 */
package session;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * A media session playback state; the builder starts from a previous one.
 */
public final class PlaybackStateHolder {
    public final PlaybackStateCompat state;

    public PlaybackStateHolder(PlaybackStateCompat state) {
        this.state = state;
    }

    public static final class PlaybackStateBuilder {
        public final PlaybackStateCompat.Builder stateBuilder;

        public PlaybackStateBuilder(PlaybackStateHolder previous) {
            // With no previous holder or no state in it the builder starts empty; otherwise it
            // copies the previous state, so only changed fields need setting.
            stateBuilder = previous != null && previous.state != null
                    ? new PlaybackStateCompat.Builder(previous.state)
                    : new PlaybackStateCompat.Builder();
        }
    }
}
