/*
 * Converts sharing settings (link, code, heading and a list of sites) between JSON and
 * SharingConfig, in both directions. PlayerConfigJson uses it for its "sharing" section.
 */
package app.json;

import com.jwplayer.pub.api.configuration.SharingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingConfigJson {
    public static final String KEY_LINK = "link";
    public static final String KEY_CODE = "code";
    public static final String KEY_HEADING = "heading";
    public static final String KEY_SITES = "sites";

    public SharingConfig parseSharing(String json) throws JSONException {
        return parseSharing(new JSONObject(json));
    }

    public SharingConfig parseSharing(JSONObject sharingJasonObject) throws JSONException {
        SharingConfig.Builder sharingConfBuilder = new SharingConfig.Builder();
        String link = sharingJasonObject.optString(KEY_LINK,
                null);
        sharingConfBuilder.link(link);

        String code = sharingJasonObject.optString(KEY_CODE, null);
        sharingConfBuilder.code(code);

        // Unlike link and code, a missing heading becomes an empty string rather than null.
        String heading = sharingJasonObject.optString(KEY_HEADING);
        sharingConfBuilder.heading(heading);

        // Sites are set only when the key holds an array; otherwise the builder keeps its own
        // value. Each element is read with getString, so one that fails aborts the parse.
        JSONArray sites = sharingJasonObject.optJSONArray(KEY_SITES);
        List<String> siteList;
        if (sites != null) {
            siteList = new ArrayList<>();
            for (int i = 0; i < sites.length(); i++) {
                siteList.add(sites.getString(i));
            }
            sharingConfBuilder.sites(siteList);
        }
        return sharingConfBuilder.build();
    }

    public Object parseSharingAsObject(String json) throws JSONException {
        return parseSharing(json);
    }

    public Object parseSharingAsObject(JSONObject sharingJasonObject) throws JSONException {
        return parseSharing(sharingJasonObject);
    }

    /**
     * putOpt omits null fields. An exception is logged and the partial object is returned.
     */
    public JSONObject toJson(SharingConfig sharingConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(KEY_LINK, sharingConfig.getLink());
            jsonObject.putOpt(KEY_CODE, sharingConfig.getCode());
            jsonObject.putOpt(KEY_HEADING, sharingConfig.getHeading());
            jsonObject.putOpt(KEY_SITES, new JSONArray(sharingConfig.getSites()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject toJsonObject(Object sharingConfig) {
        return toJson((SharingConfig) sharingConfig);
    }
}
