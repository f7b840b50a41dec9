// Stand-in for the IMA SDK (an ad service; not served by a registry here): requests ads (an ad tag)
// or a stream with ads and hands the manager to its listeners, or its error.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    void requestAds(AdsRequest request);

    String requestStream(StreamRequest request);

    /** The content has ended: a schedule's post-roll break plays. */
    void contentComplete();

    void release();

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdsLoadedListener(AdsLoadedListener listener);

    void removeAdsLoadedListener(AdsLoadedListener listener);

    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
