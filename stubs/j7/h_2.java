// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: who reports an event: the app (native), the ad's script or no one.
package j7;

public enum h_2 {
    NATIVE, JAVASCRIPT, NONE;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
