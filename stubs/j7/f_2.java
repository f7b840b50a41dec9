// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the creative types.
package j7;

public enum f_2 {
    DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
