package ads.player;

/**
 * Handed to the measurement controller, which keeps it; nothing is called on it.
 */
public final class AdPolicy {
}
