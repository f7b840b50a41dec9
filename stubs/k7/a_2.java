// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the kinds of user interaction.
package k7;

public enum a_2 {
    CLICK, INVITATION_ACCEPTED;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
