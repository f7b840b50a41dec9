/*
 * Converts a player's advertising config to and from JSON. parseAdvertisingConfig picks the config
 * type from the "client" value, and toJson writes that value from the config's class. Both
 * directions share one AdBreakJson for the break schedule. An IMA DAI config carries nothing else;
 * a VAST config carries its schedule, an optional VMAP tag, the overlay texts and an optional OMID
 * block.
 */
package app.json;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.OmidConfig;
import com.jwplayer.pub.api.configuration.ads.dai.ImaDaiAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the advertising section of a player setup by its "client": server-side ads ("dai") or
 * VAST ads ("vast": a "schedule" of breaks or a VMAP "tag", the overlay's "admessage",
 * "skipmessage", "skiptext" and "podmessage", and the "omid" settings: "enabled", "vendors",
 * "customReferenceData"). Other clients give no config.
 */
public class AdvertisingConfigJson {
    public static final String KEY_CLIENT = "client";
    public static final String CLIENT_DAI = "dai";
    public static final String CLIENT_VAST = "vast";
    private final AdBreakJson adBreakJson = new AdBreakJson();

    public AdvertisingConfig parseAdvertisingConfig(JSONObject json) throws JSONException {
        // optString gives "" when "client" is missing, so neither branch matches and the method
        // returns null.
        if (CLIENT_DAI.equals(json.optString(KEY_CLIENT))) {
            return new ImaDaiAdvertisingConfig();
        }
        if (CLIENT_VAST.equals(json.optString(KEY_CLIENT))) {
            List<AdBreak> schedule = new ArrayList<>();
            JSONArray breaks = json.optJSONArray("schedule");
            // A missing "schedule" gives an empty list; an entry that is not an object makes
            // getJSONObject throw a JSONException out of this method.
            for (int i = 0; breaks != null && i < breaks.length(); i++) {
                schedule.add(adBreakJson.parseAdBreak(breaks.getJSONObject(i)));
            }
            // The OMID config stays null unless an "omid" object is present; inside it, a missing
            // "enabled" reads as false and a missing "vendors" as an empty list.
            OmidConfig omid = null;
            JSONObject omidJson = json.optJSONObject("omid");
            if (omidJson != null) {
                List<String> vendors = new ArrayList<>();
                JSONArray vendorArray = omidJson.optJSONArray("vendors");
                for (int i = 0; vendorArray != null && i < vendorArray.length(); i++) {
                    vendors.add(vendorArray.getString(i));
                }
                omid = new OmidConfig(omidJson.optBoolean("enabled"), vendors,
                        omidJson.optString("customReferenceData", null));
            }
            // Absent text keys reach the builder as null, because each optString call is given a
            // null fallback.
            return new VastAdvertisingConfig.Builder().schedule(schedule).vmap(json.optString("tag", null))
                    .adMessage(json.optString("admessage", null)).skipMessage(json.optString("skipmessage", null))
                    .skipText(json.optString("skiptext", null)).podMessage(json.optString("podmessage", null))
                    .omidConfig(omid).build();
        }
        // Any other client value gives null, so callers must handle a missing config.
        return null;
    }

    public JSONObject toJson(AdvertisingConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        if (config instanceof ImaDaiAdvertisingConfig) {
            json.put(KEY_CLIENT, CLIENT_DAI);
        } else if (config instanceof VastAdvertisingConfig) {
            VastAdvertisingConfig vast = (VastAdvertisingConfig) config;
            json.put(KEY_CLIENT, CLIENT_VAST);
            json.put("schedule", adBreakJson.toJsonArray(vast.getSchedule()));
            // The "tag" key is written only for the VMAP subclass; a plain VAST config gets just
            // its schedule and texts.
            if (vast instanceof VmapAdvertisingConfig) {
                json.put("tag", ((VmapAdvertisingConfig) vast).getTag());
            }
            // putOpt skips null values, so unset texts leave their keys out instead of writing
            // null.
            json.putOpt("admessage", vast.getAdMessage());
            json.putOpt("skipmessage", vast.getSkipMessage());
            json.putOpt("skiptext", vast.getSkipText());
            json.putOpt("podmessage", vast.getPodMessage());
            OmidConfig omid = vast.getOmidConfig();
            if (omid != null) {
                // A null vendor list is written as an empty array, so the "omid" object always has
                // "vendors".
                json.put("omid", new JSONObject().put("enabled", omid.isEnabled())
                        .put("vendors", new JSONArray(omid.getAllowedVendors() != null ? omid.getAllowedVendors() : new ArrayList<>()))
                        .putOpt("customReferenceData", omid.getCustomReferenceData()));
            }
        }
        // Any other config type, including null, gives an empty object with no "client" key.
        return json;
    }
}
