// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: putting a value into event data.
package n7;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
    private b_2() {
    }

    /** Puts the value, or nothing when it cannot be put. */
    public static void f(JSONObject data, String key, Object value) {
        try {
            data.put(key, value instanceof Enum ? value.toString() : value);
        } catch (JSONException ignored) {
            // left out
        }
    }
}
