package session;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * A media session together with the playback state it last published.
 */
public final class MediaSessionWrapper {
    public final MediaSessionCompat session;

    public MediaSessionWrapper(MediaSessionCompat session) {
        this.session = session;
    }

    /**
     * The state last set on the session, or a holder without a state when none has been set.
     */
    public PlaybackStateHolder getPlaybackStateHolder() {
        return new PlaybackStateHolder(session.getController().getPlaybackState());
    }
}
