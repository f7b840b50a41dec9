package media;

/**
 * Held by the ad events that carry it.
 */
public class MediaTrack2 {
}
