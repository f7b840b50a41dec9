// Stand-in for play-services-cast's MediaMetadata (not served on Maven Central): a media item's
// text and number fields by key, and its images.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaMetadata {
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    private static final String KEY_PREFIX = "com.google.android.gms.cast.metadata.";
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final List<WebImage> images = new ArrayList<>();

    public void putString(String key, String value) {
        fields.put(key, value);
    }

    public String getString(String key) {
        Object value = fields.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putInt(String key, int value) {
        fields.put(key, value);
    }

    /** 0 for a key that holds nothing; a key that holds another type is refused. */
    public int getInt(String key) {
        Object value = fields.get(key);
        if (value == null) {
            return 0;
        }
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException("Value for " + key + " is not an int");
        }
        return (Integer) value;
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    /** The fields under their short names ("title"), and the images' URLs. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                String key = field.getKey();
                json.put(key.startsWith(KEY_PREFIX) ? key.substring(KEY_PREFIX.length()).toLowerCase() : key,
                        field.getValue());
            }
            JSONArray imageArray = new JSONArray();
            for (WebImage image : images) {
                imageArray.put(new JSONObject().put("url", image.getUrl().toString()));
            }
            json.put("images", imageArray);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
