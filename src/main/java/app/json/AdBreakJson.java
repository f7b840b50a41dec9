/*
 * Converts ad breaks to and from JSON. Reading accepts a tag as either one string or an array, but
 * writing always emits an array, so {"tag":"a"} comes back as {"tag":["a"]}. Custom parameters
 * keep their key order and stay null when absent; writing then omits "custParams". parseAdBreaks
 * and toJsonArray apply the single-break methods across a list.
 */
package app.json;

import com.jwplayer.pub.api.media.ads.AdBreak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts ad breaks to and from JSON: "tag" (a string or an array of strings), "offset" and the
 * ad tag's custom parameters ("custParams", an object of strings).
 */
public class AdBreakJson {

    public AdBreak parseAdBreak(JSONObject json) throws JSONException {
        List<String> tags = new ArrayList<>();
        JSONArray tagArray = json.optJSONArray("tag");
        // The array form is checked first, then a plain value. Without a tag the list is empty
        // rather than null.
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
        } else if (json.has("tag")) {
            tags.add(json.getString("tag"));
        }
        // Left null when there is no parameters object, so "no parameters" stays distinct from an
        // empty object. LinkedHashMap keeps the JSON key order.
        Map<String, String> customParams = null;
        JSONObject params = json.optJSONObject("custParams");
        if (params != null) {
            customParams = new LinkedHashMap<>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                customParams.put(key, params.getString(key));
            }
        }
        // A missing offset is passed as null.
        return new AdBreak.Builder().tag(tags).offset(json.optString("offset", null)).customParams(customParams)
                .build();
    }

    /**
     * A JSON array of ad breaks, as the ad plugin hands its schedule over.
     */
    public List<AdBreak> parseAdBreaks(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        // If any element is not an object the call throws, and no partial list is returned.
        List<AdBreak> adBreaks = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            adBreaks.add(parseAdBreak(array.getJSONObject(i)));
        }
        return adBreaks;
    }

    public JSONObject toJson(AdBreak adBreak) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tag", new JSONArray(adBreak.getTag()));
        // putOpt skips a null offset, so the key is written only when set.
        json.putOpt("offset", adBreak.getOffset());
        Map<String, String> customParams = adBreak.getCustomParams();
        if (customParams != null) {
            json.put("custParams", new JSONObject(customParams));
        }
        return json;
    }

    public JSONArray toJsonArray(List<AdBreak> adBreaks) throws JSONException {
        JSONArray array = new JSONArray();
        for (AdBreak adBreak : adBreaks) {
            array.put(toJson(adBreak));
        }
        return array;
    }
}
