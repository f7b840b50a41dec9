// Stand-in for play-services-cast's MediaInfo (not served on Maven Central): what a receiver is
// asked to play, its URL, type, metadata, tracks, custom data and, once known, its length.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only a content id and type, stream type, metadata, custom data, tracks and duration, and
 * toJson writes just those; the Cast SDK's MediaInfo holds more, such as a content URL and ad
 * breaks.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
    public static final long UNKNOWN_DURATION = -1L;
    private final String contentId;
    private final String contentType;
    private final int streamType;
    private final MediaMetadata metadata;
    private final JSONObject customData;
    private final List<MediaTrack> mediaTracks;
    private final long streamDuration;

    private MediaInfo(Builder builder) {
        this.contentId = builder.contentId;
        this.contentType = builder.contentType;
        this.streamType = builder.streamType;
        this.metadata = builder.metadata;
        this.customData = builder.customData;
        this.mediaTracks = builder.mediaTracks;
        this.streamDuration = builder.streamDuration;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }

    /** In milliseconds; UNKNOWN_DURATION until the receiver has opened the media. */
    public long getStreamDuration() {
        return streamDuration;
    }

    /** The receiver's form: the duration in seconds, the stream type by name. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("contentId", contentId);
            json.putOpt("contentType", contentType);
            json.put("streamType", streamType == STREAM_TYPE_LIVE ? "LIVE"
                    : streamType == STREAM_TYPE_BUFFERED ? "BUFFERED" : "NONE");
            if (streamDuration != UNKNOWN_DURATION) {
                json.put("duration", streamDuration / 1000.0);
            }
            if (metadata != null) {
                json.put("metadata", metadata.toJson());
            }
            json.putOpt("customData", customData);
            JSONArray tracks = new JSONArray();
            for (MediaTrack track : mediaTracks) {
                tracks.put(track.toJson());
            }
            json.put("tracks", tracks);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static class Builder {
        private final String contentId;
        private String contentType;
        private int streamType = STREAM_TYPE_NONE;
        private MediaMetadata metadata;
        private JSONObject customData;
        private List<MediaTrack> mediaTracks = new ArrayList<>();
        private long streamDuration = UNKNOWN_DURATION;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        /** A copy of the media's fields, to change some. */
        public Builder(MediaInfo media) {
            this(media.contentId);
            contentType = media.contentType;
            streamType = media.streamType;
            metadata = media.metadata;
            customData = media.customData;
            mediaTracks = media.mediaTracks;
            streamDuration = media.streamDuration;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            this.mediaTracks = mediaTracks != null ? new ArrayList<>(mediaTracks) : new ArrayList<>();
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            this.streamDuration = streamDuration;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
