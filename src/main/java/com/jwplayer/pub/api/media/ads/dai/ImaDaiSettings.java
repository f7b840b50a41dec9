/*
 * Describes one server-side ad insertion stream in one of two forms. The live constructor sets
 * only the asset key, and the on-demand constructor sets only the video and content source ids.
 * Both go through the private constructor, which leaves the other form's fields null.
 */
package com.jwplayer.pub.api.media.ads.dai;

import java.util.Map;

/**
 * Server-side ad insertion settings of a playlist item: a live stream by asset key, or a video
 * on demand by content source and video id.
 */
public class ImaDaiSettings {
    public enum StreamType {
        HLS,
        DASH
    }

    private final String videoId;
    private final String cmsId;
    private final String assetKey;
    private final String apiKey;
    private final StreamType streamType;
    /**
     * The only field that can change after construction; it stays null until setAdTagParameters is
     * called.
     */
    private Map<String, String> adTagParameters;

    /**
     * Example: new ImaDaiSettings(key, StreamType.HLS, apiKey) gives null from getVideoId() and
     * getCmsId().
     */
    public ImaDaiSettings(String assetKey, StreamType streamType, String apiKey) {
        this(null, null, assetKey, streamType, apiKey);
    }

    public ImaDaiSettings(String videoId, String cmsId, StreamType streamType, String apiKey) {
        this(videoId, cmsId, null, streamType, apiKey);
    }

    private ImaDaiSettings(String videoId, String cmsId, String assetKey, StreamType streamType, String apiKey) {
        this.videoId = videoId;
        this.cmsId = cmsId;
        this.assetKey = assetKey;
        this.streamType = streamType;
        this.apiKey = apiKey;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCmsId() {
        return cmsId;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }
}
