/*
 * Builds JSON tracking payloads for feed clicks, feed impressions and feed open/close, and sends
 * each as JSON text through trackFeed.triggerEvent. Each method fills a fresh JSONObject and
 * serializes playlist items with a PlaylistItemJson from PlaylistItemJsonFactory. It then passes
 * the object through withRelatedFile, which adds the feed URL as relatedFile and sets onclick to
 * play.
 */
package app.feed;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import plugins.RelatedPlayerApi;

public final class FeedTracker {
    /**
     * Public so RelatedController can call notifyReady and trigger its playlist event on the same
     * API.
     */
    public RelatedPlayerApi trackFeed;

    public FeedTracker(RelatedPlayerApi relatedPlayerApi) {
        this.trackFeed = relatedPlayerApi;
    }

    /**
     * Changes the passed object in place and returns its string form. relatedFile is skipped when
     * null, as showDiscovery passes, but onclick is always set. A JSONException is printed, and
     * the text is still returned with whatever keys were already put.
     */
    public static String withRelatedFile(JSONObject json, @Nullable String relatedFile) {
        try {
            if (relatedFile != null) {
                json.put("relatedFile", relatedFile);
            }

            json.put("onclick", "play");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public final void trackFeedClick(String reason, String mode, String ui, int page, List<PlaylistItem> items, PlaylistItem item, boolean viewable, JSONObject feedData, String feedUrl, String feedToken) {
        JSONObject obj = new JSONObject();

        // Serialize playlist items to json
        PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();

        try {
            obj.put("mode", mode);
            obj.put("feedData", feedData);
            obj.put("feedShownId", feedToken);
            obj.put("itemsShown", playlistItemJson.toJsonArray(items));
            obj.put("page", page);
            obj.put("reason", reason);
            obj.put("ui", ui);
            obj.put("viewable", viewable);
            obj.put("target", playlistItemJson.toJson(item));
            // One-based position of the target in the shown items: a target at list position 2
            // gives 3, and a target missing from the list gives -1 + 1 = 0.
            obj.put("index", items.indexOf(item) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackFeed.triggerEvent("feedClick", withRelatedFile(obj, feedUrl));
    }

    public final void trackFeedShown(String reason, String mode, String ui, int page, List<PlaylistItem> items, boolean viewable, JSONObject feedData, String feedUrl, String feedToken, int autoTimer) {

        JSONObject obj = new JSONObject();

        // Serialize playlist items to json
        PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();

        try {
            obj.put("mode", mode);
            obj.put("feedData", feedData);
            obj.put("feedShownId", feedToken);
            obj.put("itemsShown", playlistItemJson.toJsonArray(items));
            obj.put("page", page);
            obj.put("reason", reason);
            obj.put("autoTimer", autoTimer);
            obj.put("ui", ui);
            obj.put("viewable", viewable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackFeed.triggerEvent("feedShown", withRelatedFile(obj, feedUrl));
    }

    public final void trackFeedToggle(String method, List<PlaylistItem> relatedItems, JSONObject feedData, String feedUrl, boolean open, boolean autoplay) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("visible", open);
            obj.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A close payload carries only visible and method. The feed URL, the items, the autoplay
        // flag and feedData are added only when opening.
        if (open) {
            // Serialize playlist items to json
            PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();

            try {
                obj.put("feed", feedUrl);
                obj.put("items", playlistItemJson.toJsonArray(relatedItems));
                obj.put("autoplay", autoplay);
                obj.put("feedData", feedData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String data = withRelatedFile(obj, feedUrl);

        // The event name follows open: true sends open, false sends close.
        trackFeed.triggerEvent(open? "open" : "close", data);
    }
}
