package app.tracking;

/**
 * Made with the page's other bridge objects; it keeps nothing yet.
 */
public final class PlaybackTimers {
}
