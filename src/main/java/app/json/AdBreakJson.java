package app.json;

import com.jwplayer.pub.api.media.ads.AdBreak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts ad breaks to and from JSON: "tag" (a string or an array of strings) and "offset".
 */
public class AdBreakJson {

    public AdBreak parseAdBreak(JSONObject json) throws JSONException {
        List<String> tags = new ArrayList<>();
        JSONArray tagArray = json.optJSONArray("tag");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
        } else if (json.has("tag")) {
            tags.add(json.getString("tag"));
        }
        return new AdBreak.Builder().tag(tags).offset(json.optString("offset", null)).build();
    }

    public JSONObject toJson(AdBreak adBreak) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tag", new JSONArray(adBreak.getTag()));
        json.putOpt("offset", adBreak.getOffset());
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
