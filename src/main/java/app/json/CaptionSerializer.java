/*
 * Converts captions between JSON and Caption objects, singly or as lists. A list can arrive either
 * as a wrapper object holding it under "tracks" or as a bare JSON array. Lists are parsed element
 * by element through parseCaption and written back element by element through toJson, and the
 * public key constants name the fields both directions share. Failures on the list paths are
 * logged and swallowed, while single-caption parsing lets JSONException reach the caller.
 */
package app.json;

import app.captions.kind.TrackType;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptionSerializer {

    public static final String idKey = "id";
    public static final String fileKey = "file";
    public static final String kindKey = "kind";
    public static final String labelKey = "label";
    public static final String defaultKey = "default";
    public static final String tracksKey = "tracks";

    /**
     * Tries the wrapper form first and retries as an array only when the text is not a JSON object
     * at all. For example, "[{...}]" fails as an object, leaves object null, and is then parsed as
     * an array.
     */
    public List<Caption> parseCaptions(String captionsJson) {
        JSONArray array = null;
        JSONObject object = null;
        try {
            object = new JSONObject(captionsJson);
            array = object.optJSONArray(tracksKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A valid object without a "tracks" array leaves array null here and is not retried, so
        // the result is null.
        if(object == null) {
            try {
                array = new JSONArray(captionsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parseCaptions(array);
    }

    public List<Caption> parseCaptions(JSONArray jsonArray) {
        // Stays null when no array was found, so callers get null rather than an empty list; an
        // empty array gives an empty list.
        List<Caption> captions = null;
        if (jsonArray != null) {
            captions = new ArrayList<Caption>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    JSONObject captionObject = jsonArray.getJSONObject(i);
                    captions.add(parseCaption(captionObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return captions;
    }

    public JSONArray toJsonArray(List<Caption> captions) {
        if (captions == null)
            return null;

        JSONArray jsonArray = new JSONArray();
        for (Caption caption : captions) {
            JSONObject captionObject = toJson(caption);
            jsonArray.put(captionObject);
        }
        return jsonArray;
    }

    public Caption parseCaption(String jsonCaption) throws JSONException {
        JSONObject captionObject = new JSONObject(jsonCaption);
        return parseCaption(captionObject);
    }

    public Caption parseCaption(JSONObject captionObject) throws JSONException {
        // Falls back to the file when no id is given
        String captionId = captionObject.optString(idKey, null);
        String id = captionId;
        if(id == null) {
            id = captionObject.optString(fileKey, null);
        }
        TrackType trackType = null;
        // The kind is matched case-insensitively by upper-casing it with Locale.US and comparing
        // it to each TrackType name. An unrecognised kind leaves trackType null instead of letting
        // valueOf throw. For example, "captions" becomes "CAPTIONS" and is used only if TrackType
        // has that constant.
        if (captionObject.has(kindKey)) {
            String kindString = captionObject.getString(kindKey).toUpperCase(Locale.US);
            for (TrackType type : TrackType.values()) {
                if (type.name().equals(kindString)) {
                    trackType = TrackType.valueOf(kindString);
                    break;
                }
            }
        }
        String label = captionObject.optString(labelKey, null);
        boolean isDefault = captionObject.optBoolean(defaultKey, false);
        // The resolved id, which may be the file value, is stored as the caption's file.
        Caption caption = new Caption.Builder()
                .file(id)
                .kind(trackType)
                .label(label)
                .isDefault(isDefault)
                .build();
        return caption;
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseCaption(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseCaption(jsonObject);
    }

    public JSONObject toJson(Caption caption) {
        JSONObject captionObject = new JSONObject();
        try {
            captionObject.putOpt(fileKey, caption.getFile());
            // toString is called on getKind() directly, so the caption needs a non-null kind here.
            // The kind is written lower-cased, the reverse of the upper-casing done on parse.
            captionObject.putOpt(kindKey, caption.getKind().toString().toLowerCase(Locale.US));
            captionObject.putOpt(labelKey, caption.getLabel());
            captionObject.putOpt(defaultKey, caption.isDefault());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return captionObject;
    }

    public JSONObject toJsonObject(Object object) {
        // The cast throws ClassCastException for anything that is not a Caption.
        return toJson((Caption) object);
    }

}
