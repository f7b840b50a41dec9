// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: a session's media events. a() reports the ad skipped, b(volume) a volume
// change; the player publishes the others itself.
package k7;

import org.json.JSONObject;

public final class b_2 {
    public final j7.l_2 a;

    public b_2(j7.l_2 session) {
        this.a = session;
    }

    /** The ad was skipped. */
    public void a() {
        n7.c_2.a(a);
        l7.d_2.a().b(a.e.a.get(), "skipped", null);
    }

    /** The player's volume changed (0 to 1). */
    public void b(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        n7.c_2.a(a);
        JSONObject data = new JSONObject();
        n7.b_2.f(data, "mediaPlayerVolume", volume);
        n7.b_2.f(data, "deviceVolume", l7.e_2.a().a);
        l7.d_2.a().b(a.e.a.get(), "volumeChange", data);
    }
}
