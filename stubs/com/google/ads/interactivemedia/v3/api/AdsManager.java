// Stand-in for the IMA SDK (an ad service; not served by a registry here): plays the ads of one
// ad response (a VAST pod or a VMAP schedule) through the app's video ad player.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager extends BaseManager {
    void start();

    void pause();

    void resume();

    void skip();

    /** The VMAP breaks' offsets in seconds: 0 before the content, -1 after it. */
    List<Float> getAdCuePoints();
}
