package captions;

/**
 * Held by the ad events that carry it.
 */
public class CaptionTrack {
}
