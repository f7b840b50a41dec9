package cast;

import com.google.android.gms.cast.MediaStatus;

/**
 * Reads what a cast receiver's media status allows.
 */
public final class MediaStatusHelper {

    /**
     * Whether a pause applies to this status: its player is playing or buffering. A missing status
     * is no player to pause.
     */
    public static boolean pauseIfPlaying(MediaStatus status) {
        return status != null && (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                || status.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING);
    }
}
