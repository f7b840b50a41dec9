// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the kinds of ad session context.
package j7;

public enum e_2 {
    HTML, NATIVE, JAVASCRIPT;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
