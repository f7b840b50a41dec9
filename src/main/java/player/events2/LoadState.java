/*
 * Load-stage constants, including an UNSET value that PlaybackState has no counterpart for.
 */
package player.events2;

public enum LoadState {
    UNSET,
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    ERROR,
    COMPLETE
}
