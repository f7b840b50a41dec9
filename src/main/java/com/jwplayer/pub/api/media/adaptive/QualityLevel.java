/*
 * Describes one quality level with five integer fields and a label, made through Builder, whose
 * values the private constructor copies. equals and hashCode cover all six fields, so levels can
 * serve as set members or map keys.
 */
package com.jwplayer.pub.api.media.adaptive;

import java.util.Objects;

/**
 * One quality level of the current stream.
 */
public class QualityLevel {
    private final int bitrate;
    private final int height;
    private final int width;
    private final int trackIndex;
    private final int playlistPosition;
    private final String label;

    private QualityLevel(Builder builder) {
        this.bitrate = builder.bitrate;
        this.height = builder.height;
        this.width = builder.width;
        this.trackIndex = builder.trackIndex;
        this.playlistPosition = builder.playlistPosition;
        this.label = builder.label;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getPlaylistPosition() {
        return playlistPosition;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QualityLevel)) return false;
        QualityLevel other = (QualityLevel) o;
        // Two levels with the same size and bitrate but a different trackIndex are not equal, and
        // a null label only equals another null label.
        return bitrate == other.bitrate && height == other.height && width == other.width
                && trackIndex == other.trackIndex && playlistPosition == other.playlistPosition
                && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal levels get the same hash.
        return Objects.hash(bitrate, height, width, trackIndex, playlistPosition, label);
    }

    public static class Builder {
        /**
         * -1 marks an integer that was never set: new Builder().bitrate(800000).build() has
         * height, width, trackIndex and playlistPosition all at -1 and a null label.
         */
        private int bitrate = -1;
        private int height = -1;
        private int width = -1;
        private int trackIndex = -1;
        private int playlistPosition = -1;
        private String label;

        public Builder bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder trackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
            return this;
        }

        public Builder playlistPosition(int playlistPosition) {
            this.playlistPosition = playlistPosition;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        /**
         * Each call makes a new level, so one builder can produce several levels by changing
         * fields between calls.
         */
        public QualityLevel build() {
            return new QualityLevel(this);
        }
    }
}
