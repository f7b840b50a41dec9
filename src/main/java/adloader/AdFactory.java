package adloader;

/**
 * Handed to the ad plugin, which keeps it; nothing is called on it.
 */
public final class AdFactory {
}
