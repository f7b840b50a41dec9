/*
 * Four playback states; a separate type from player.events2.PlaybackState used by other events
 * here.
 */
package app.event2;

public enum  PlaybackState {
    LOADING, COMPLETE, STALLED, ERROR,
}
