// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the state checks of a session before it publishes.
package n7;

public final class c_2 {
    private c_2() {
    }

    /** The session has started and not finished. */
    public static void a(j7.l_2 session) {
        if (!session.f) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (session.g) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    /** The app reports the session's impressions. */
    public static void b(j7.l_2 session) {
        if (session.b.a != j7.h_2.NATIVE) {
            throw new IllegalStateException("Impression event is not owned by native");
        }
    }
}
