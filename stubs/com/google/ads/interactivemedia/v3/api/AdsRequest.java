// Stand-in for the IMA SDK (an ad service; not served by a registry here): a request for the ads of
// an ad tag (VAST or VMAP).
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public final class AdsRequest {
    private String adTagUrl;
    private ContentProgressProvider contentProgressProvider;
    private boolean adWillPlayMuted;

    AdsRequest() {
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
        this.contentProgressProvider = provider;
    }

    public void setAdWillPlayMuted(boolean adWillPlayMuted) {
        this.adWillPlayMuted = adWillPlayMuted;
    }
}
