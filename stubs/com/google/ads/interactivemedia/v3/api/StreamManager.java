// Stand-in for the IMA SDK (an ad service; not served by a registry here): a stream with ads put
// in by the server; it tells its listeners when the stream's player reaches an ad break.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface StreamManager extends BaseManager {
    List<CuePoint> getCuePoints();

    /** The last break that starts before the stream time (seconds), or null. */
    CuePoint getPreviousCuePointForStreamTime(double streamTime);

    Ad getCurrentAd();

    AdProgressInfo getAdProgressInfo();
}
