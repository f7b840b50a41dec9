/*
 * Converts related-content settings between JSON and RelatedConfig. The three-argument
 * parseRelated does the work; the shorter overloads pass a null playlist id, which leaves the feed
 * url unchanged. PlayerConfigJson passes the media id of its last playlist item, so a "mediaid"
 * placeholder in the url gets filled in.
 */
package app.json;

import com.jwplayer.pub.api.configuration.RelatedConfig;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedConfigJson {
    public static final String KEY_FILE = "file";
    public static final String KEY_ON_COMPLETE = "oncomplete";
    public static final String KEY_ON_CLICK = "onclick";
    public static final String KEY_AUTOPLAY_TIMER = "autoplaytimer";
    public static final String KEY_AUTOPLAY_MESSAGE = "autoplaymessage";

    public RelatedConfig parseRelated(String json) throws JSONException {
        return parseRelated(new JSONObject(json));
    }

    public RelatedConfig parseRelated(JSONObject relatedJson) throws JSONException {
        return parseRelated(relatedJson, null);
    }

    public RelatedConfig parseRelated(JSONObject relatedJson, String playlistId)
            throws JSONException {
        RelatedConfig.Builder relatedConfigBuilder = new RelatedConfig.Builder();
        String relatedUrl = relatedJson.optString(KEY_FILE, null);
        // Replace a "mediaid" placeholder in the url with the given id
        if (relatedUrl != null) {
            // Only the first "mediaid" is matched, case-insensitively, and Locale.US keeps the
            // match independent of the device locale; 7 is the length of "mediaid". For example
            // "/feeds/MediaId.json" with id "abc" becomes "/feeds/abc.json".
            int mediaIdIndex = relatedUrl.toLowerCase(Locale.US).indexOf("mediaid");
            if (mediaIdIndex >= 0 && playlistId != null) {
                int mediaIdLength = 7;
                relatedUrl = relatedUrl.substring(0, mediaIdIndex)
                        .concat(playlistId).concat(relatedUrl.substring(mediaIdIndex + mediaIdLength));
            }
        }
        relatedConfigBuilder.file(relatedUrl);

        relatedConfigBuilder.onComplete(
                relatedJson.optString(KEY_ON_COMPLETE, null));

        String relatedOnClickAction = relatedJson.optString(KEY_ON_CLICK,
                null);
        relatedConfigBuilder.onClick(relatedOnClickAction);

        String relatedAutoplayMessage = relatedJson.optString(KEY_AUTOPLAY_MESSAGE, null);
        relatedConfigBuilder.autoplayMessage(relatedAutoplayMessage);

        // If the autoplay timer is present but not a number, use the default of 10
        if (relatedJson.has(KEY_AUTOPLAY_TIMER)) {
            // If the key is absent, the builder keeps its own timer default.
            int relatedAutoplayTimer = relatedJson.optInt(KEY_AUTOPLAY_TIMER, 10);
            relatedConfigBuilder.autoplayTimer(relatedAutoplayTimer);
        }

        return relatedConfigBuilder.build();
    }

    public Object parseRelatedAsObject(String json) throws JSONException {
        return parseRelated(json);
    }

    public Object parseRelatedAsObject(JSONObject relatedJson) throws JSONException {
        return parseRelated(relatedJson);
    }

    public Object parseRelatedAsObject(JSONObject relatedJson, String playlistId)
            throws JSONException {
        return parseRelated(relatedJson, playlistId);
    }

    /**
     * putOpt omits null fields, and PlayerConfigJson drops the result entirely if it has no keys.
     */
    public JSONObject toJson(RelatedConfig relatedConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(KEY_FILE, relatedConfig.getFile());
            jsonObject.putOpt(KEY_ON_COMPLETE, relatedConfig.getOnComplete());
            jsonObject.putOpt(KEY_ON_CLICK, relatedConfig.getOnClick());
            jsonObject.putOpt(KEY_AUTOPLAY_TIMER, relatedConfig.getAutoplayTimer());
            jsonObject.putOpt(KEY_AUTOPLAY_MESSAGE, relatedConfig.getAutoplayMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject toJsonObject(Object relatedConfig) {
        return toJson((RelatedConfig) relatedConfig);
    }
}
