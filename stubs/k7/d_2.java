// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: where an ad plays in the content.
package k7;

public enum d_2 {
    PREROLL, MIDROLL, POSTROLL, STANDALONE;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
