/*
 * Copies the four device and app fields of an AnalyticsConfig into a JSONObject for the player
 * page; on a JSONException the trace is printed and the fields put so far are kept.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsConfig;

/**
 * The analytics values the player page gets.
 */
public class AnalyticsJson {

    public JSONObject toJson(AnalyticsConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("bundleId", config.packageName);
            json.put("appVersion", config.appVersion);
            json.put("deviceModel", config.deviceModel);
            json.put("osVersion", config.osVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
