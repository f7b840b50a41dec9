// Stand-in for the IMA SDK (an ad service; not served by a registry here): a request for a live
// stream (by asset key) or a video on demand (by content source and video id) with ads put in by
// the server.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public final class StreamRequest {
    public enum StreamFormat {
        HLS,
        DASH
    }

    final String assetKey;
    final String contentSourceId;
    final String videoId;
    final String apiKey;
    StreamFormat format = StreamFormat.HLS;
    Map<String, String> adTagParameters;

    StreamRequest(String assetKey, String contentSourceId, String videoId, String apiKey) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
    }

    public void setFormat(StreamFormat format) {
        this.format = format;
    }

    public StreamFormat getFormat() {
        return format;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }

    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }
}
