/*
 * Converts ad configuration between JSON and ImaConfig objects in both directions. String input is
 * parsed into a JSONObject and passed to the object overload, which reads nine optional keys with
 * defaults. toJson writes the same nine keys back out. The parseObject and toJsonObject methods
 * forward untyped calls to the typed ones, so callers holding only an Object get the same
 * conversions.
 */
package app.json;

import com.jwplayer.api.configuration.ads.ima.ImaConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigSerializer {

    public ImaConfig parseAdConfig(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return parseAdConfig(jsonObject);
    }

    public ImaConfig parseAdConfig(JSONObject jsonObject) throws JSONException {
        // A null object yields null rather than an exception.
        if(jsonObject == null) {
            return null;
        }
        // Every key is optional. Missing strings become null, maxRedirects becomes 0 and the three
        // flags become false, so an empty object "{}" still builds a config.
        return new ImaConfig(
                jsonObject.optString("sessionId", null),
                jsonObject.optString("ppid", null),
                jsonObject.optInt("maxRedirects", 0),
                jsonObject.optString("language", null),
                jsonObject.optBoolean("doesRestrictToCustomPlayer", false),
                jsonObject.optString("playerType", null),
                jsonObject.optString("playerVersion", null),
                jsonObject.optBoolean("autoPlayAdBreaks", false),
                jsonObject.optBoolean("isDebugMode", false)
        );
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseAdConfig(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseAdConfig(jsonObject);
    }

    public JSONObject toJson(ImaConfig adConfig) {
        JSONObject jsonObject = new JSONObject();

        // putOpt skips null values, so string fields that are null on the config are left out of
        // the output instead of being written as JSON null.
        try {
            jsonObject.putOpt("autoPlayAdBreaks", adConfig.autoPlayAdBreaks);
            jsonObject.putOpt("language", adConfig.language);
            jsonObject.putOpt("maxRedirects", adConfig.maxRedirects);
            jsonObject.putOpt("playerType", adConfig.playerType);
            jsonObject.putOpt("playerVersion", adConfig.playerVersion);
            jsonObject.putOpt("ppid", adConfig.ppid);
            jsonObject.putOpt("sessionId", adConfig.sessionId);
            jsonObject.putOpt("isDebugMode", adConfig.isDebugMode);
            jsonObject.putOpt("doesRestrictToCustomPlayer", adConfig.doesRestrictToCustomPlayer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public JSONObject toJsonObject(Object object) {
        // The cast throws ClassCastException for anything that is not an ImaConfig.
        return toJson((ImaConfig) object);
    }
}
