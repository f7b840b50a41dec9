// Stand-in for the IMA SDK (an ad service; not served by a registry here): a linear ad read from a
// VAST response, with its media file, beacons and place in its pod.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdImpl implements Ad, AdPodInfo {
    String id = "";
    String title = "";
    String adSystem = "";
    String mediaUrl;
    String mimeType = "";
    String clickThrough;
    double duration = -1;
    double skipOffset = -1;
    String universalAdIdRegistry = "unknown";
    String universalAdIdValue = "unknown";
    final List<String> impressions = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    final Map<String, List<String>> tracking = new LinkedHashMap<>();
    int sequence;
    int totalAds = 1;
    int position = 1;
    int podIndex;
    double timeOffset;
    double maxDuration = -1;

    void addTracking(String event, String url) {
        List<String> urls = tracking.get(event);
        if (urls == null) {
            tracking.put(event, urls = new ArrayList<>());
        }
        urls.add(url);
    }

    List<String> tracking(String event) {
        List<String> urls = tracking.get(event);
        return urls != null ? urls : new ArrayList<>();
    }

    @Override
    public String getAdId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAdSystem() {
        return adSystem;
    }

    @Override
    public String getContentType() {
        return mimeType;
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public boolean isSkippable() {
        return skipOffset >= 0;
    }

    @Override
    public double getSkipTimeOffset() {
        return skipOffset;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public AdPodInfo getAdPodInfo() {
        return this;
    }

    @Override
    public String getUniversalAdIdRegistry() {
        return universalAdIdRegistry;
    }

    @Override
    public String getUniversalAdIdValue() {
        return universalAdIdValue;
    }

    @Override
    public int getTotalAds() {
        return totalAds;
    }

    @Override
    public int getAdPosition() {
        return position;
    }

    @Override
    public double getTimeOffset() {
        return timeOffset;
    }

    @Override
    public double getMaxDuration() {
        return maxDuration;
    }

    @Override
    public int getPodIndex() {
        return podIndex;
    }
}
