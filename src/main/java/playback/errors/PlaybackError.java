package playback.errors;

/**
 * What kind of failure a playback error is, as the page and the error screen tell it.
 */
public enum PlaybackError {
    badConnection,
    cantLoadPlayer,
    cantPlayVideo,
    liveStreamDown,
    protectedContent,
    technicalError
}
