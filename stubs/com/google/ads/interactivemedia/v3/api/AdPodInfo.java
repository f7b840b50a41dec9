// Stand-in for the IMA SDK (an ad service; not served by a registry here): where an ad sits in its
// pod and its pod in the content.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getTotalAds();

    /** 1-based. */
    int getAdPosition();

    /** Seconds into the content; 0 before it, -1 after it. */
    double getTimeOffset();

    /** The longest the pod may last, in seconds; -1 when not known. */
    double getMaxDuration();

    int getPodIndex();
}
