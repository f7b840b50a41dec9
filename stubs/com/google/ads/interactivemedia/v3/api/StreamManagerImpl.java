// Stand-in for the IMA SDK (an ad service; not served by a registry here): asks the stream server
// for a stream with ads put in (its URL and its ad breaks), has the app's stream player load it,
// then follows where the player is and tells the listeners when an ad break, and each ad in it,
// starts and ends.
package com.google.ads.interactivemedia.v3.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class StreamManagerImpl implements StreamManager, VideoStreamPlayer.VideoStreamPlayerCallback {
    private static final long POLL_MS = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final StreamDisplayContainer display;
    private final String streamUrl;
    private final List<CuePoint> cuePoints = new ArrayList<>();
    private final List<List<AdImpl>> breakAds = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * This stub stores these listeners but never calls them, so stream ad errors never reach them.
     * The real stream manager reports its ad errors to these listeners.
     */
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private VideoStreamPlayer player;
    private CuePoint inBreak;
    private int adIndex = -1;
    private double adStart;
    private double streamTime;
    private boolean destroyed;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            VideoProgressUpdate progress = player.getContentProgress();
            if (progress != null && progress != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
                update(progress.getCurrentTime());
            }
            main.postDelayed(this, POLL_MS);
        }
    };

    private StreamManagerImpl(StreamDisplayContainer display, JSONObject answer) throws JSONException {
        this.display = display;
        this.streamUrl = answer.getString("streamUrl");
        JSONArray cues = answer.optJSONArray("cuePoints");
        for (int i = 0; cues != null && i < cues.length(); i++) {
            JSONObject cue = cues.getJSONObject(i);
            CuePoint cuePoint = new CuePoint(cue.getDouble("start"), cue.getDouble("end"));
            cuePoints.add(cuePoint);
            List<AdImpl> ads = new ArrayList<>();
            JSONArray adArray = cue.optJSONArray("ads");
            for (int j = 0; adArray != null && j < adArray.length(); j++) {
                JSONObject adJson = adArray.getJSONObject(j);
                AdImpl ad = new AdImpl();
                ad.id = adJson.optString("id");
                ad.title = adJson.optString("title");
                ad.adSystem = adJson.optString("adSystem");
                ad.duration = adJson.optDouble("duration", 0);
                ad.mimeType = adJson.optString("type", "video/mp2t");
                ad.position = j + 1;
                ad.totalAds = adArray.length();
                ad.podIndex = i;
                ad.timeOffset = cuePoint.getStartTime();
                ad.maxDuration = cuePoint.getEndTime() - cuePoint.getStartTime();
                ads.add(ad);
            }
            breakAds.add(ads);
        }
    }

    /** Asks the stream server (its base URL) for the stream; runs away from the main thread. */
    static StreamManagerImpl request(String server, StreamRequest request, StreamDisplayContainer display)
            throws AdError {
        if (server == null) {
            throw new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR,
                    "No stream server is set");
        }
        Uri.Builder url = Uri.parse(server).buildUpon().appendEncodedPath("dai/stream");
        if (request.assetKey != null) {
            url.appendQueryParameter("assetKey", request.assetKey);
        } else {
            url.appendQueryParameter("contentSourceId", request.contentSourceId)
                    .appendQueryParameter("videoId", request.videoId);
        }
        url.appendQueryParameter("format", request.format.name().toLowerCase());
        if (request.apiKey != null) {
            url.appendQueryParameter("apiKey", request.apiKey);
        }
        if (request.adTagParameters != null) {
            for (Map.Entry<String, String> parameter : request.adTagParameters.entrySet()) {
                url.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                        "The stream server answered " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new StreamManagerImpl(display, new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR,
                    "The stream server could not be reached: " + e.getMessage());
        } catch (JSONException e) {
            throw new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.UNKNOWN_AD_RESPONSE,
                    "The stream server's answer is not a stream: " + e.getMessage());
        }
    }

    @Override
    public void init() {
        player = display.getVideoStreamPlayer();
        player.addCallback(this);
        // The subtitle list passed to loadUrl is always empty in this stub. The real SDK passes
        // the stream's subtitles along with its URL.
        player.loadUrl(streamUrl, new ArrayList<>());
        main.post(() -> fire(AdEvent.AdEventType.CUEPOINTS_CHANGED, null));
        main.postDelayed(poll, POLL_MS);
    }

    /** Breaks start when the stream enters them and end when it leaves them. */
    private void update(double time) {
        streamTime = time;
        if (inBreak != null && (time >= inBreak.getEndTime() || time < inBreak.getStartTime())) {
            endBreak();
        }
        if (inBreak == null) {
            for (CuePoint cue : cuePoints) {
                if (!cue.played && time >= cue.getStartTime() && time < cue.getEndTime()) {
                    inBreak = cue;
                    adIndex = -1;
                    player.onAdBreakStarted();
                    fire(AdEvent.AdEventType.AD_BREAK_STARTED, null);
                    break;
                }
            }
        }
        if (inBreak == null) {
            return;
        }
        List<AdImpl> ads = breakAds.get(cuePoints.indexOf(inBreak));
        double start = inBreak.getStartTime();
        for (int i = 0; i < ads.size(); i++) {
            double end = start + ads.get(i).duration;
            if (time < end || i == ads.size() - 1) {
                if (i != adIndex) {
                    if (adIndex >= 0) {
                        fire(AdEvent.AdEventType.COMPLETED, ads.get(adIndex));
                    }
                    adIndex = i;
                    adStart = start;
                    fire(AdEvent.AdEventType.STARTED, ads.get(i));
                }
                break;
            }
            start = end;
        }
        if (adIndex >= 0) {
            // Besides STARTED, COMPLETED and AD_PROGRESS, this stub fires no per-ad events. Unlike
            // the real SDK, it never sends FIRST_QUARTILE, MIDPOINT or THIRD_QUARTILE.
            fire(AdEvent.AdEventType.AD_PROGRESS, ads.get(adIndex));
        }
    }

    private void endBreak() {
        List<AdImpl> ads = breakAds.get(cuePoints.indexOf(inBreak));
        if (adIndex >= 0) {
            fire(AdEvent.AdEventType.COMPLETED, ads.get(adIndex));
        }
        inBreak.played = true;
        inBreak = null;
        adIndex = -1;
        fire(AdEvent.AdEventType.AD_BREAK_ENDED, null);
        player.onAdBreakEnded();
    }

    void contentComplete() {
        main.removeCallbacks(poll);
    }

    @Override
    public List<CuePoint> getCuePoints() {
        return cuePoints;
    }

    @Override
    public CuePoint getPreviousCuePointForStreamTime(double time) {
        CuePoint previous = null;
        for (CuePoint cue : cuePoints) {
            if (cue.getStartTime() < time) {
                previous = cue;
            }
        }
        return previous;
    }

    @Override
    public Ad getCurrentAd() {
        return inBreak != null && adIndex >= 0 ? breakAds.get(cuePoints.indexOf(inBreak)).get(adIndex) : null;
    }

    @Override
    public AdProgressInfo getAdProgressInfo() {
        Ad ad = getCurrentAd();
        return ad != null ? new AdProgressInfo(streamTime - adStart, ad.getDuration()) : null;
    }

    @Override
    public void onContentComplete() {
        contentComplete();
    }

    @Override
    public void destroy() {
        destroyed = true;
        main.removeCallbacks(poll);
        if (player != null) {
            player.removeCallback(this);
        }
    }

    private void fire(AdEvent.AdEventType type, Ad eventAd) {
        if (destroyed) {
            return;
        }
        AdEvent event = new AdEvent() {
            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Ad getAd() {
                return eventAd;
            }

            @Override
            public Map<String, String> getAdData() {
                return null;
            }
        };
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }
}
