// Stand-in for the IMA SDK (an ad service; not served by a registry here): a position and duration
// of an ad or of the content, in milliseconds.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
    /** Neither position nor duration is known yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    /** In seconds. */
    public float getCurrentTime() {
        return currentTimeMs / 1000f;
    }

    /** In seconds. */
    public float getDuration() {
        return durationMs / 1000f;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
