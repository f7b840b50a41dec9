/*
 * Converts dynamic ad insertion settings between JSON and ImaDaiSettings objects. Parsing reads
 * the identifying keys, the stream type and an optional flat map of ad tag parameters, then
 * chooses an ImaDaiSettings constructor based on which identifiers are present. toJson writes the
 * same keys back, and the parseObject and toJsonObject methods forward untyped calls.
 */
package app.json;

import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImaDaiSettingsSerializer {

    public ImaDaiSettings parseImaDaiSettings(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return parseImaDaiSettings(jsonObject);
    }

    public ImaDaiSettings parseImaDaiSettings(JSONObject jsonObject) throws JSONException {
        String videoId = jsonObject.optString("videoId", null);
        String cmsId = jsonObject.optString("cmsId", null);

        String assetKey = jsonObject.optString("assetKey", null);
        String apiKey = jsonObject.optString("apiKey", null);
        String streamTypeStr = jsonObject.optString("streamType", null);
        ImaDaiSettings.StreamType streamType;
        // The stream type is upper-cased before valueOf, so "hls" and "HLS" both match. A name
        // with no matching constant makes valueOf throw IllegalArgumentException, and a missing
        // key defaults to HLS.
        if (streamTypeStr != null) {
            streamType = ImaDaiSettings.StreamType.valueOf(streamTypeStr.toUpperCase(Locale.US));
        } else {
            streamType = ImaDaiSettings.StreamType.HLS;
        }

        Map<String, String> adTagParameters = null;
        if (jsonObject.has("adTagParameters")) {
            // jsonObject is reassigned to the nested parameters object here, so every read of a
            // top-level key must happen before this point.
            jsonObject = jsonObject.getJSONObject("adTagParameters");
            adTagParameters = new HashMap<>();
            JSONArray names = jsonObject.names();
            // names() is null for an empty object
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    adTagParameters.put(key, jsonObject.getString(key));
                }
            }
        }

        // An assetKey takes priority, and any videoId and cmsId are then ignored. Only when
        // assetKey is absent are both videoId and cmsId needed.
        if (assetKey != null) {
            ImaDaiSettings settings = new ImaDaiSettings(assetKey, streamType, apiKey);
            settings.setAdTagParameters(adTagParameters);
            return settings;
        }

        if (videoId != null && cmsId != null) {
            ImaDaiSettings settings = new ImaDaiSettings (videoId, cmsId, streamType, apiKey);
            settings.setAdTagParameters(adTagParameters);
            return settings;
        }

        // Input with neither an assetKey nor both videoId and cmsId gives null rather than an
        // exception.
        return null;
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseImaDaiSettings(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseImaDaiSettings(jsonObject);
    }

    public JSONObject toJson(ImaDaiSettings imaDaiSettings) {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt leaves out whichever identifiers are null, so the output carries only the
            // identifiers the settings hold.
            jsonObject.putOpt("videoId", imaDaiSettings.getVideoId());
            jsonObject.putOpt("cmsId", imaDaiSettings.getCmsId());
            jsonObject.putOpt("assetKey", imaDaiSettings.getAssetKey());
            jsonObject.putOpt("apiKey", imaDaiSettings.getApiKey());
            jsonObject.putOpt("streamType", imaDaiSettings.getStreamType());
            if(imaDaiSettings.getAdTagParameters() != null) {
                JSONObject adTagParams = new JSONObject();
                // Each parameter entry is copied into a nested object under "adTagParameters", the
                // shape the parser reads back; with no parameter map the key is omitted.
                Iterator<String> iterator = imaDaiSettings.getAdTagParameters().keySet().iterator();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    adTagParams.put(key, imaDaiSettings.getAdTagParameters().get(key));
                }
                jsonObject.put("adTagParameters", adTagParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject toJsonObject(Object object) {
        return toJson((ImaDaiSettings) object);
    }
}
