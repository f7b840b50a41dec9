/*
 * Tells the JavaScript player whether the controls are visible, by sending a controls event whose
 * payload holds one boolean.
 */
package player.events;

import org.json.JSONException;
import org.json.JSONObject;

import webbridge.AdEventSender;

public final class ControlsEvents {
    public final AdEventSender bridge;

    public ControlsEvents(AdEventSender bridge) {
        this.bridge = bridge;
    }

    public final void sendControls(boolean visible) {
        JSONObject object = new JSONObject();
        try {
            object.put("controls", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String script = String.format("trigger('%s', %s);", "controls", object.toString());
        // For visible false the script is playerInstance.trigger('controls', {"controls":false});.
        bridge.sendAdEvent(String.format("playerInstance.%s", script), true, true);
    }
}
