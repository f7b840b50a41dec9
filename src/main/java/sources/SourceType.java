package sources;

/**
 * The kind of media a source points at. The page gets the lower-case name.
 */
public enum SourceType {
    HLS,
    DASH,
    MP4,
    WEBM,
    AAC,
    MP3
}
