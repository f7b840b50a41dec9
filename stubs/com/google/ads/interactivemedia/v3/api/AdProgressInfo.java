// Stand-in for the IMA SDK (an ad service; not served by a registry here): where the current ad of
// a stream is, in seconds.
package com.google.ads.interactivemedia.v3.api;

public final class AdProgressInfo {
    private final double currentTime;
    private final double duration;

    AdProgressInfo(double currentTime, double duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public double getDuration() {
        return duration;
    }
}
