/*
 * Playback-state constants; unlike LoadState it has a BUFFERING value and no UNSET value.
 */
package player.events2;

public enum PlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
