// Stand-in for the IMA SDK (an ad service; not served by a registry here): hands a loaded ads or
// stream manager to the loader's listeners.
package com.google.ads.interactivemedia.v3.api;

public final class AdsManagerLoadedEvent {
    private final AdsManager adsManager;
    private final StreamManager streamManager;

    AdsManagerLoadedEvent(AdsManager adsManager, StreamManager streamManager) {
        this.adsManager = adsManager;
        this.streamManager = streamManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public StreamManager getStreamManager() {
        return streamManager;
    }
}
