// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: a session's ad events (loaded and impression), published by the player.
package j7;

public final class a_2 {
    public final l_2 a;

    public a_2(l_2 session) {
        this.a = session;
    }
}
