// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the properties of a VAST ad published with its loaded event.
package k7;

import org.json.JSONObject;

public final class e_2 {
    private final boolean skippable;
    private final Float skipOffset;
    private final boolean autoPlay;
    private final d_2 position;

    public e_2(boolean skippable, Float skipOffset, boolean autoPlay, d_2 position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    /** As the loaded event's data. */
    public JSONObject a() {
        JSONObject data = new JSONObject();
        n7.b_2.f(data, "skippable", skippable);
        if (skippable) {
            n7.b_2.f(data, "skipOffset", skipOffset);
        }
        n7.b_2.f(data, "autoPlay", autoPlay);
        n7.b_2.f(data, "position", position);
        return data;
    }
}
