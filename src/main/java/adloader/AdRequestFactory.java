package adloader;

/**
 * Handed by the ad plugin to the shared SDK loader, which keeps it; nothing is called on it.
 */
public final class AdRequestFactory {
}
