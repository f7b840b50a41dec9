// Stand-in for play-services-cast's MediaQueueItem (not served on Maven Central): an item of a
// receiver's queue, with the id the receiver gave it.
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaQueueItem {
    private final int itemId;
    private final MediaInfo media;
    private final boolean autoplay;
    private final double startTime;

    public MediaQueueItem(int itemId, MediaInfo media, boolean autoplay, double startTime) {
        this.itemId = itemId;
        this.media = media;
        this.autoplay = autoplay;
        this.startTime = startTime;
    }

    public int getItemId() {
        return itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("itemId", itemId);
            json.put("media", media.toJson());
            json.put("autoplay", autoplay);
            json.put("startTime", startTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
