/*
 * Converts external metadata entries, each an integer id with start and end times, between JSON
 * and ExternalMetadata objects, singly or as arrays. Strings are parsed into a JSONObject or
 * JSONArray and passed to the object overloads, and null at each level gives null. A single
 * malformed element makes the whole list parse throw JSONException; nothing is skipped. The
 * untyped parseObject and toJsonObject forward to the typed methods.
 */
package app.json;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalMetadataSerializer {

    public static final String startTimeKey = "startTime";
    public static final String endTimeKey = "endTime";
    public static final String idKey = "id";

    public List<ExternalMetadata> parseExternalMetadataList(String jsonString) throws JSONException {
        if (jsonString == null) {
            return null;
        }
        return parseExternalMetadataList(new JSONArray(jsonString));
    }

    public List<ExternalMetadata> parseExternalMetadataList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        List<ExternalMetadata> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseExternalMetadata(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public ExternalMetadata parseExternalMetadata(String jsonString) throws JSONException {
        if (jsonString == null) {
            return null;
        }
        return parseExternalMetadata(new JSONObject(jsonString));
    }

    public ExternalMetadata parseExternalMetadata(JSONObject externalMetadataJson) throws JSONException {
        if (externalMetadataJson == null) {
            return null;
        }
        // id and startTime are required, and getInt and getDouble throw when they are missing or
        // cannot be read as numbers.
        int id = externalMetadataJson.getInt(idKey);
        double startTime = externalMetadataJson.getDouble(startTimeKey);
        // optDouble without a default returns NaN when endTime is absent, so a missing end time
        // reaches ExternalMetadata as NaN, not 0.
        double endTime = externalMetadataJson.optDouble(endTimeKey);
        return new ExternalMetadata(id, startTime, endTime);
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseExternalMetadata(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseExternalMetadata(jsonObject);
    }

    public JSONObject toJson(ExternalMetadata externalMetadata) {
        if (externalMetadata == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // Keys are written in this order, so a failure on endTime still leaves startTime and id in
        // the returned object. If the end time is NaN, as after parsing an entry with no endTime,
        // putOpt throws, and the object is returned without endTime.
        try {
            jsonObject.putOpt(startTimeKey, externalMetadata.getStartTime());
            jsonObject.putOpt(idKey, externalMetadata.getId());
            jsonObject.putOpt(endTimeKey, externalMetadata.getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject toJsonObject(Object object) {
        return toJson((ExternalMetadata) object);
    }

    public JSONArray toJsonArray(List<ExternalMetadata> externalMetadataList) {
        if (externalMetadataList == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (ExternalMetadata externalMetadata : externalMetadataList) {
            // A null entry makes toJson return null, which is appended as a null element.
            jsonArray.put(toJson(externalMetadata));
        }
        return jsonArray;
    }

}
