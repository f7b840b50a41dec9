// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the player's states.
package k7;

public enum c_2 {
    MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
