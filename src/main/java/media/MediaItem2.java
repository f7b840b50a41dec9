package media;

/**
 * Where an ad break sits in the content.
 */
public enum MediaItem2 {
    PRE,
    MID,
    POST,
    UNKNOWN
}
