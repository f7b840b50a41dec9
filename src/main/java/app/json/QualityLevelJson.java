/*
 * Converts adaptive quality levels between JSON and QualityLevel objects, singly or as arrays.
 * Parsing reads six fields, each with a default, into a QualityLevel.Builder, and toJson writes
 * the same six keys back.
 */
package app.json;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityLevelJson {

    public static final String KEY_LABEL = "label";
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_INDEX = "index";
    public static final String KEY_PLAYLIST_POSITION = "playlistPosition";

    public List<QualityLevel> parseQualityLevels(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return parseQualityLevels(new JSONArray(json));
    }

    /**
     * Null input gives null. Unlike playlist parsing, one non-object entry throws and fails the
     * whole list.
     */
    public List<QualityLevel> parseQualityLevels(JSONArray images) throws JSONException {
        if (images == null) {
            return null;
        }
        List<QualityLevel> result = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            JSONObject imageJson = images.getJSONObject(i);
            result.add(parseQualityLevel(imageJson));
        }
        return result;
    }

    public QualityLevel parseQualityLevel(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return parseQualityLevel(new JSONObject(json));
    }

    public QualityLevel parseQualityLevel(JSONObject qualityLevelJson) throws JSONException {
        if (qualityLevelJson == null) {
            return null;
        }

        // A missing label becomes an empty string, not null, and each missing number becomes -1.
        // For example {"bitrate": 800} gives bitrate 800, with width, height, index and playlist
        // position all -1.
        String label = qualityLevelJson.optString(KEY_LABEL);
        int bitrate = qualityLevelJson.optInt(KEY_BITRATE, -1);
        int width = qualityLevelJson.optInt(KEY_WIDTH, -1);
        int height = qualityLevelJson.optInt(KEY_HEIGHT, -1);
        // The "index" key maps to the builder's track index.
        int index = qualityLevelJson.optInt(KEY_INDEX, -1);
        int playlistPosition = qualityLevelJson.optInt(KEY_PLAYLIST_POSITION, -1);

        return new QualityLevel.Builder().bitrate(bitrate).height(height).width(width)
                .trackIndex(index)
                .playlistPosition(playlistPosition).label(label).build();
    }

    public Object parseQualityLevelAsObject(String json) throws JSONException {
        return parseQualityLevel(json);
    }

    public Object parseQualityLevelAsObject(JSONObject json) throws JSONException {
        return parseQualityLevel(json);
    }

    public JSONObject toJson(QualityLevel quality) {
        // Null input gives null rather than an empty object.
        if (quality == null) {
            return null;
        }

        JSONObject qualityJson = new JSONObject();
        try {
            qualityJson.putOpt(KEY_LABEL, quality.getLabel());
            qualityJson.putOpt(KEY_BITRATE, quality.getBitrate());
            qualityJson.putOpt(KEY_HEIGHT, quality.getHeight());
            qualityJson.putOpt(KEY_WIDTH, quality.getWidth());
            qualityJson.putOpt(KEY_INDEX, quality.getTrackIndex());
            qualityJson.putOpt(KEY_PLAYLIST_POSITION, quality.getPlaylistPosition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qualityJson;
    }

    public JSONObject toJsonObject(Object qualityLevel) {
        return toJson((QualityLevel) qualityLevel);
    }

    /**
     * Null gives null; otherwise there is one object per level, in list order.
     */
    public JSONArray toJsonArray(List<QualityLevel> qualityLevels) {
        if (qualityLevels == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (QualityLevel q : qualityLevels) {
            result.put(toJson(q));
        }
        return result;
    }
}
