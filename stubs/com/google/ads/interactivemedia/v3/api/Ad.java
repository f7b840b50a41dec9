// Stand-in for the IMA SDK (an ad service; not served by a registry here): one ad as the ad
// server describes it.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();

    String getTitle();

    String getAdSystem();

    /** The MIME type of the ad's media file. */
    String getContentType();

    boolean isLinear();

    boolean isSkippable();

    /** Seconds after which the ad may be skipped; -1 when it may not. */
    double getSkipTimeOffset();

    /** Seconds. */
    double getDuration();

    AdPodInfo getAdPodInfo();

    String getUniversalAdIdRegistry();

    String getUniversalAdIdValue();
}
