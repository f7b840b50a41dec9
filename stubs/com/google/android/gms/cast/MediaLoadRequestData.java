// Stand-in for play-services-cast's MediaLoadRequestData (not served on Maven Central): a request
// to load media, whether to play it at once and where to start.
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    private final MediaInfo mediaInfo;
    private final Boolean autoplay;
    private final long currentTime;
    private final MediaQueueData queueData;

    private MediaLoadRequestData(Builder builder) {
        this.mediaInfo = builder.mediaInfo;
        this.autoplay = builder.autoplay;
        this.currentTime = builder.currentTime;
        this.queueData = builder.queueData;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** Null leaves it to the receiver, which plays. */
    public Boolean getAutoplay() {
        return autoplay;
    }

    /** In milliseconds. */
    public long getCurrentTime() {
        return currentTime;
    }

    public MediaQueueData getQueueData() {
        return queueData;
    }

    public static class Builder {
        private MediaInfo mediaInfo;
        private Boolean autoplay = Boolean.TRUE;
        private long currentTime;
        private MediaQueueData queueData;

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public Builder setQueueData(MediaQueueData queueData) {
            this.queueData = queueData;
            return this;
        }

        public MediaLoadRequestData build() {
            return new MediaLoadRequestData(this);
        }
    }
}
