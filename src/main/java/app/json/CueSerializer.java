/*
 * Converts cues between JSON and TrackInfo objects, singly or as arrays. String input is parsed
 * and delegated to the JSONObject or JSONArray overloads, and null input at each level returns
 * null. The list parser logs and skips elements that fail, so one bad element does not drop the
 * rest. The untyped parseObject and toJsonObject forward to the typed methods.
 */
package app.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import track.TrackInfo;

public class CueSerializer {

    public static final String beginKey = "begin";
    public static final String endKey = "end";
    public static final String textKey = "text";
    public static final String cueTypeKey = "cueType";

    public List<TrackInfo> parseCues(String jsonString){
        if (jsonString == null) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            // Malformed text is logged and leaves jsonArray null, so the overload below returns
            // null rather than throwing.
            e.printStackTrace();
        }
        return parseCues(jsonArray);
    }

    public List<TrackInfo> parseCues(JSONArray jsonArray){
        if (jsonArray == null) {
            return null;
        }

        List<TrackInfo> cues = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i ) {
            try {
                JSONObject mediaSourceObject = jsonArray.getJSONObject(i);
                cues.add(parseCue(mediaSourceObject));
            } catch (JSONException e) {
                // A failing element is logged and skipped, so the result can be shorter than the
                // array.
                e.printStackTrace();
            }
        }

        return cues;
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseCue(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseCue(jsonObject);
    }

    public TrackInfo parseCue(String jsonString) throws JSONException {
        if (jsonString == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        return parseCue(jsonObject);
    }

    public TrackInfo parseCue(JSONObject cueObject) throws JSONException {
        if (cueObject == null) {
            return null;
        }

        // optString without a default yields an empty string when begin is missing, unlike text
        // and cueType, which default to null.
        String begin = cueObject.optString(beginKey);
        String end = null;
        // end is read only when its key is present, so a missing end stays null rather than
        // becoming an empty string.
        if (cueObject.has(endKey)) {
            end = cueObject.optString(endKey);
        }
        String text = cueObject.optString(textKey, null);
        String cueType = cueObject.optString(cueTypeKey, null);
        return new TrackInfo(begin, end, text, cueType);
    }

    public JSONObject toJsonObject(Object object) {
        return toJson((TrackInfo) object);
    }

    public JSONObject toJson(TrackInfo cue){
        if (cue == null) {
            return null;
        }
        JSONObject cueObject = new JSONObject();
        try {
            cueObject.put(beginKey, cue.getType());
            cueObject.putOpt(endKey, cue.getTitle());
            cueObject.putOpt(textKey, cue.getUri());
            cueObject.putOpt(cueTypeKey, cue.getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cueObject;
    }

    public JSONArray toJsonArray(List<TrackInfo> cues) {
        if (cues == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (TrackInfo cue : cues) {
            // A null cue makes toJson return null, which is appended as a null element, so array
            // positions still match list positions.
            jsonArray.put(toJson(cue));
        }
        return jsonArray;
    }
}
