/*
 * Reports caption changes to a JavaScript player. Each method builds a JSON payload, wraps it in a
 * playerInstance.trigger call and passes the script string to the AdEventSender. sendTrackChanged
 * sends only the selected index as captionsChanged, and sendCaptionsList adds the serialized track
 * list as captionsList.
 */
package player.events;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.CaptionSerializer;

import webbridge.AdEventSender;

public final class CaptionEvents {
    private final AdEventSender bridge;
    private final CaptionSerializer converter;

    public CaptionEvents(AdEventSender bridge, CaptionSerializer converter) {
        this.bridge = bridge;
        this.converter = converter;
    }

    public final void sendTrackChanged(int index) {
        JSONObject object = new JSONObject();
        try {
            object.put("track", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String script = String.format("trigger('%s', %s);", "captionsChanged", object.toString());
        // For index 2 the script sent is playerInstance.trigger('captionsChanged', {"track":2});.
        bridge.sendAdEvent(String.format("playerInstance.%s", script), true, true);
    }

    public final void sendCaptionsList(List<Caption> captions, int index) {
        JSONObject object = new JSONObject();
        try {
            object.put("tracks", converter.toJsonArray(captions));
            object.put("track", index);
        } catch (JSONException e) {
            // A failed put is only printed, and the event still goes out with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        String script = String.format("trigger('%s', %s);", "captionsList", object.toString());
        bridge.sendAdEvent(String.format("playerInstance.%s", script), true, true);
    }
}
