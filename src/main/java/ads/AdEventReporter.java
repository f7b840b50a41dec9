/*
 * Builds JSON payloads about IMA ad activity and hands them to the bridge. Each report method
 * fills a map of string fields and passes it, with an optional ad, to buildPayload. That method
 * writes the shared client, tag and progress fields first, then the ad details, then the map, so a
 * map entry overwrites any earlier field with the same key. Subclasses decide how the pod position
 * is formatted, and supply the client, tag and progress values that every payload reads.
 */
package ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import adevents.AdBridge;

abstract public class AdEventReporter {

    protected String client;
    protected String tag;
    /**
     * Read on every payload; while it is null, position and duration are written as -1.0.
     */
    protected VideoProgressUpdate progress;
    public final AdBridge bridge;

    public AdEventReporter(AdBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * JSONObject.put replaces an existing key, which is how caller data overrides the default
     * fields.
     */
    private static void putAll(JSONObject obj, Map<String, String> data) throws JSONException {
        for (String key : data.keySet()) {
            obj.put(key, data.get(key));
        }
    }

    public String buildPayload(@Nullable Ad ad, @Nullable Map<String, String> data) {
        JSONObject builder = new JSONObject();

        try {
            builder.put("client", client);
            builder.put("tag", tag);

            builder.put("position", progress != null ? progress.getCurrentTime() : -1.0);
            builder.put("duration", progress != null ? progress.getDuration() : -1.0);

            if (ad != null) {

                String adPodPosition = formatPodPosition(ad.getAdPodInfo());

                // Keeps only the part of the MIME type before the first slash, so "video/mp4"
                // becomes "video".
                String creativeType = ad.getContentType().replaceAll("/.*", "");
                String linearity = (ad.isLinear()) ? "linear" : "non-linear";

                builder.put("creativetype", creativeType);
                builder.put("linear", linearity);
                builder.put("adtitle", ad.getTitle());
                builder.put("adId", ad.getAdId());
                builder.put("adposition", adPodPosition);
                builder.put("sequence", ad.getAdPodInfo().getAdPosition());
                builder.put("podCount", ad.getAdPodInfo().getTotalAds());
                builder.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                builder.put("universalAdIdValue", ad.getUniversalAdIdValue());
                builder.put("adsystem", "Acme Media");
            }

            if (data != null) {
                putAll(builder, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    protected abstract String formatPodPosition(AdPodInfo adPodInfo);

    /**
     * Position and duration go in the map as strings, so they overwrite the numeric values written
     * from the stored progress.
     */
    public final void reportProgress(double position, double duration) {
        Map<String, String> data = new HashMap<>();
        data.put("position", Double.toString(position));
        data.put("duration", Double.toString(duration));
        bridge.onProgress(buildPayload(null, data));
    }

    public void reportAdEvent(Ad ad) {
        bridge.onAdEvent(buildPayload(ad, null));
    }

    public void reportError(AdErrorEvent evt) {
        // Groups IMA error codes into a few numbers; any code not listed passes through as its own
        // number. Example: FAILED_TO_REQUEST_ADS gives code 301 and adErrorCode 20301.
        int code = 0;
        switch (evt.getError().getErrorCode()) {
            case UNKNOWN_AD_RESPONSE:
                code = 101;
                break;

            case ADS_REQUEST_NETWORK_ERROR:
            case FAILED_TO_REQUEST_ADS:
                code = 301;
                break;

            case UNKNOWN_ERROR:
            case PLAYLIST_NO_CONTENT_TRACKING:
            case INVALID_ARGUMENTS:
            case INTERNAL_ERROR:
                code = 900;
                break;

            default:
                code = evt.getError().getErrorCodeNumber();
                break;
        }

        String adError = evt.getError().getMessage();
        // A missing message is sent as the text "null", so the message field always reads "Ad
        // Error: " followed by some text.
        adError = (adError == null) ? "null" : adError;
        int adErrorCode = code + 20000;

        String id = "-1";
        String message = "Ad Error: " + adError;
        String errc = String.valueOf(code);
        String errCode = String.valueOf(adErrorCode);

        Map<String, String> data = new HashMap<>();

        data.put("id", id);
        data.put("message", message);
        data.put("code", errc);
        data.put("adErrorCode", errCode);

        bridge.onError(buildPayload(null, data));
    }

    /**
     * Reports a fixed IDLE to PLAYING transition with the ad's details; no tracked player state is
     * read.
     */
    public final void reportPlaying(Ad ad) {
        AdBridge bridge = this.bridge;
        Map<String, String> data = new HashMap<>();
        data.put("oldstate", "IDLE");
        data.put("newstate", "PLAYING");
        bridge.onPlaying(buildPayload(ad, data));
    }

    public final void reportPaused(Ad ad) {
        AdBridge bridge = this.bridge;
        Map<String, String> data = new HashMap<>();
        data.put("oldstate", "PLAYING");
        data.put("newstate", "PAUSED");
        bridge.onPaused(buildPayload(ad, data));
    }
}
