package app.player;

/**
 * Handed to the ad overlay's controller, which keeps it; nothing is called on it.
 */
public final class AnalyticsSource {
}
