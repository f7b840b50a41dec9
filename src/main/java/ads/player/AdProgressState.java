package ads.player;

/**
 * Tracks the last sent quartile event so we only forward a milestone once.
 *
 * The ordinal matters: onAdProgress() uses ordinal comparison to ensure
 * events are sent in ascending order.
 */
public enum AdProgressState
{
    /**
     * Must stay first, because reset() returns here and every milestone must compare greater.
     */
    UNKNOWN,
    START,
    FIRST,
    SECOND,
    THIRD
}
