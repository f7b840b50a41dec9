/*
 * Converts ad breaks between JSON and AdBreak2. A string is first parsed into a JSONObject and
 * then read field by field, and serializing writes the same four fields back. The Object-typed
 * entry points only delegate to the typed ones, so untyped callers share one path.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

import media.AdBreak2;

public class AdBreakConverter {
    public static final String nameKey = "";
    public static final String itemKey = "item";
    public static final String breakIdKey = "breakid";
    public static final String timeOffsetKey = "timeoffset";

    public Object parseAdBreakAny(String adBreak) throws JSONException {
        return this.parseAdBreak(adBreak);
    }

    public Object parseAdBreakObject(JSONObject adBreak) throws JSONException {
        return this.parseAdBreakJson(adBreak);
    }

    public AdBreak2 parseAdBreak(String adBreak) throws JSONException {
        JSONObject obj = new JSONObject(adBreak);
        return this.parseAdBreakJson(obj);
    }

    public AdBreak2 parseAdBreakJson(JSONObject obj) throws JSONException {
        String name = obj.optString("", (String)null);
        Integer item = null;
        // The item field is optional and stays null rather than zero when absent. breakid and
        // timeoffset are required, and getString throws JSONException if either is missing.
        if (obj.has("item")) {
            item = obj.getInt("item");
        }

        String breakid = obj.getString("breakid");
        String timeoffset = obj.getString("timeoffset");

        return new AdBreak2(name, item, breakid, timeoffset);
    }

    public JSONObject serializeAdBreakObject(Object adBreak) {
        return this.serializeAdBreak((AdBreak2)adBreak);
    }

    public JSONObject serializeAdBreak(AdBreak2 adBreak) {
        JSONObject obj = new JSONObject();

        // putOpt skips null values, so a null item or id leaves that key out. Any JSONException is
        // printed and the partly filled object is still returned.
        try {
            obj.putOpt("", adBreak.name);
            obj.putOpt("item", adBreak.item);
            obj.putOpt("breakid", adBreak.breakId);
            obj.putOpt("timeoffset", adBreak.timeOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
