// Stand-in for the IMA SDK (an ad service; not served by a registry here): an event of an ads or
// stream manager, with the ad it concerns (or none).
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        STARTED,
        AD_PROGRESS,
        PAUSED,
        RESUMED,
        CLICKED,
        SKIPPED,
        COMPLETED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        CUEPOINTS_CHANGED,
        LOG
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
