/*
 * Base for media providers: subclasses report times in milliseconds, and the base turns them into
 * seconds for the web side, builds the tick JSON and keeps the provider id and the resolved
 * source. Overrides of setSource must call it so the URL and buffered flag are resolved. Playback
 * controls default to no-ops, and track and quality queries default to empty JSON arrays.
 */
package app.mediaprovider;

import app.json.MediaSourceSerializer;
import mime.MimeTypeResolver;
import app.provider.UrlResolver;
import sources.SourceType;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import webbridge.PlayerEventSink;

public abstract class AbstractMediaProvider implements MediaProvider {
    @Nullable
    protected String providerId;
    @Nullable
    private String providerIdValue;

    protected final UrlResolver urlResolver;
    /**
     * MimeTypeResolver result for the last source's MIME type, read through getFlag.
     */
    protected int bufferedFlag;
    protected PlayerEventSink eventSink;

    /**
     * The second argument fills urlResolver and the first fills eventSink, whatever the parameter
     * names suggest.
     */
    public AbstractMediaProvider(PlayerEventSink eventSync, UrlResolver eventSink) {
        this.eventSink = eventSync;
        this.urlResolver = eventSink;
    }

    @Override
    public float getCurrentPositionJS() {
        // Float division, so 1500 ms gives 1.5 s.
        return (float) getCurrentPositionMs() / 1000;
    }

    @Override
    public float getDurationJS() {
        return (float) getDurationMs() / 1000;
    }

    @Override
    public float getPositionJS() {
        return (float) getPositionMs() / 1000;
    }

    @Override
    public final int getTickInterval() {
        return 100;
    }

    @Override
    @Nullable
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getWebTickData() {
        JSONObject webTickData = new JSONObject();

        try {
            webTickData.put("bufferPercent", getBufferPercentage());
            webTickData.put("position", getPositionJS());
            webTickData.put("currentTime", getCurrentPositionJS());
            webTickData.put("duration", getDurationJS());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return webTickData.toString();
    }

    public final void setProviderIdValue(String providerIdValue) {
        this.providerIdValue = providerIdValue;
    }

    @Nullable
    public final String getProviderIdValue() {
        return providerIdValue;
    }

    public final int getFlag() {
        return this.bufferedFlag;
    }

    @Override
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    @Override
    @CallSuper
    public void setSource(String sourceUrl, String mimeType, String contentType, float sourceDuration, boolean abrEnabled, float audioTracks) {
        providerIdValue = urlResolver.resolveUrl(sourceUrl);
        this.bufferedFlag = MimeTypeResolver.resolve(mimeType);
    }

    @Override
    public boolean supports(String config) {
        SourceType source = null;
        try {
            source = new MediaSourceSerializer().parseMediaSource(config).getType();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return source != null;
    }

    public abstract long getDurationMs();

    public abstract long getPositionMs();

    public abstract long getCurrentPositionMs();

    @Override
    public String getAudioTracks() {
        return "[]";
    }

    @Override
    public void pause() {
    }

    @Override
    public void play() {

    }

    @Override
    public void mute(boolean muted) {
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public  void seek(float mediaTime) {
    }

    @Override
    public void setPlaybackRate(float rate) {
    }

    @Override
    public void stop() {
    }

    @Override
    public int getCurrentAudioTrack() {
        return 0;
    }

    @Override
    public String getQualityLevels() {
        return "[]";
    }

    @Override
    public boolean isAudioFile() {
        return false;
    }
}
