/*
 * Forwards a warning message and numeric code to the JavaScript player as a warning event.
 */
package player.events;

import org.json.JSONException;
import org.json.JSONObject;

import webbridge.AdEventSender;

public final class WarningEvents {
    private final AdEventSender bridge;

    public WarningEvents(AdEventSender bridge) {
        this.bridge = bridge;
    }

    public final void sendWarning(String message, int code) {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put drops a null value, so a null message leaves only the code in the
            // payload, for example {"code":5}.
            object.put("message", message);
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String script = String.format("trigger('%s', %s);", "warning", object.toString());
        bridge.sendAdEvent(String.format("playerInstance.%s", script), true, true);
    }
}
