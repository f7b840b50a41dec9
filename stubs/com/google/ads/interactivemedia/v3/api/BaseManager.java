// Stand-in for the IMA SDK (an ad service; not served by a registry here): what ads managers and
// stream managers share: their listeners, init and destroy.
package com.google.ads.interactivemedia.v3.api;

public interface BaseManager {
    void init();

    void destroy();

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);
}
