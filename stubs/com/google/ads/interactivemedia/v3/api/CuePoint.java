// Stand-in for the IMA SDK (an ad service; not served by a registry here): an ad break inside a
// stream, in stream seconds.
package com.google.ads.interactivemedia.v3.api;

public final class CuePoint {
    private final double startTime;
    private final double endTime;
    boolean played;

    CuePoint(double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public boolean isPlayed() {
        return played;
    }
}
