package session;

/**
 * The type of the extra parameter that sets a builder's constructor apart; it is always null.
 */
public final class SyntheticMarker {
    private SyntheticMarker() {
    }
}
