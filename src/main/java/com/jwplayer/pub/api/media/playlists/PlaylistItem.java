/*
 * Holds everything the player needs for one playlist entry, made only through its Builder. Each
 * setter stores the value it is given, and the private constructor copies each builder field into
 * a final field. The track list always has a value, an empty list when none was given. Every other
 * list, map or object field is null when its setter was not called, and startTime and duration are
 * zero.
 */
package com.jwplayer.pub.api.media.playlists;

import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;
import java.util.Map;

/**
 * One item of a playlist: its media file or sources, text tracks, ads and descriptive fields.
 */
public class PlaylistItem {
    private final String title;
    private final String description;
    private final String file;
    private final String image;
    private final String mediaId;
    private final String feedId;
    private final String recommendations;
    /**
     * Null when the item was built without sources; the list object is the one passed to the
     * builder.
     */
    private final List<MediaSource> sources;
    private final List<Caption> tracks;
    private final List<AdBreak> adSchedule;
    private final Map<String, String> httpHeaders;
    private final MediaDrmCallback mediaDrmCallback;
    private final ImaDaiSettings imaDaiSettings;
    /**
     * Zero when never set, since the builder's double field defaults to 0.0.
     */
    private final double startTime;
    private final List<ExternalMetadata> externalMetadata;
    /**
     * Zero when duration was never set, the default of the builder's int field.
     */
    private final int duration;

    private PlaylistItem(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.file = builder.file;
        this.image = builder.image;
        this.mediaId = builder.mediaId;
        this.feedId = builder.feedId;
        this.recommendations = builder.recommendations;
        this.sources = builder.sources;
        // the providers and controls go through the tracks without a null check
        this.tracks = builder.tracks != null ? builder.tracks : new java.util.ArrayList<>();
        this.adSchedule = builder.adSchedule;
        this.httpHeaders = builder.httpHeaders;
        this.mediaDrmCallback = builder.mediaDrmCallback;
        this.imaDaiSettings = builder.imaDaiSettings;
        // Copied as given; a negative value is not rejected here.
        this.startTime = builder.startTime;
        this.externalMetadata = builder.externalMetadata;
        this.duration = builder.duration;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public String getImage() {
        return image;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getRecommendations() {
        return recommendations;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    /**
     * Never null, because of the constructor's fallback. The list itself is returned, so a caller
     * that adds to it changes this item's tracks.
     */
    public List<Caption> getTracks() {
        return tracks;
    }

    /**
     * Null when no ad schedule was set; an empty list and null are kept apart as given.
     */
    public List<AdBreak> getAdSchedule() {
        return adSchedule;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public MediaDrmCallback getMediaDrmCallback() {
        return mediaDrmCallback;
    }

    public ImaDaiSettings getImaDaiSettings() {
        return imaDaiSettings;
    }

    public double getStartTime() {
        return startTime;
    }

    public List<ExternalMetadata> getExternalMetadata() {
        return externalMetadata;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Collects values in any order, and a setter called twice keeps the last value. build() can be
     * called more than once, each time giving a new item that shares the same list and map
     * objects.
     */
    public static class Builder {
        private String title;
        private String description;
        private String file;
        private String image;
        private String mediaId;
        private String feedId;
        private String recommendations;
        private List<MediaSource> sources;
        private List<Caption> tracks;
        private List<AdBreak> adSchedule;
        private Map<String, String> httpHeaders;
        private MediaDrmCallback mediaDrmCallback;
        private ImaDaiSettings imaDaiSettings;
        private double startTime;
        private List<ExternalMetadata> externalMetadata;
        private int duration;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder feedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder recommendations(String recommendations) {
            this.recommendations = recommendations;
            return this;
        }

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        /**
         * A null list is allowed here; the item constructor turns it into a new empty list.
         */
        public Builder tracks(List<Caption> tracks) {
            this.tracks = tracks;
            return this;
        }

        public Builder adSchedule(List<AdBreak> adSchedule) {
            this.adSchedule = adSchedule;
            return this;
        }

        public Builder httpHeaders(Map<String, String> httpHeaders) {
            this.httpHeaders = httpHeaders;
            return this;
        }

        public Builder mediaDrmCallback(MediaDrmCallback mediaDrmCallback) {
            this.mediaDrmCallback = mediaDrmCallback;
            return this;
        }

        public Builder imaDaiSettings(ImaDaiSettings imaDaiSettings) {
            this.imaDaiSettings = imaDaiSettings;
            return this;
        }

        public Builder startTime(double startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder externalMetadata(List<ExternalMetadata> externalMetadata) {
            this.externalMetadata = externalMetadata;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * No field is required, so an item built with no setter calls has a null file, null
         * sources and an empty track list.
         */
        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
