package app.json;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.dai.ImaDaiAdvertisingConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the advertising section of a player setup by its "client". Only the server-side ad
 * client ("dai") has a config class here; other clients give no config.
 */
public class AdvertisingConfigJson {
    public static final String KEY_CLIENT = "client";
    public static final String CLIENT_DAI = "dai";

    public AdvertisingConfig parseAdvertisingConfig(JSONObject json) throws JSONException {
        if (CLIENT_DAI.equals(json.optString(KEY_CLIENT))) {
            return new ImaDaiAdvertisingConfig();
        }
        return null;
    }

    public JSONObject toJson(AdvertisingConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        if (config instanceof ImaDaiAdvertisingConfig) {
            json.put(KEY_CLIENT, CLIENT_DAI);
        }
        return json;
    }
}
