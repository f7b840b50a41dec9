/*
 * Describes one playable file of an item, built through its Builder. build() reads the builder's
 * current values, so one builder can build several sources, each with the values set at that time.
 */
package com.jwplayer.pub.api.media.playlists;

import java.util.Map;

import sources.SourceType;

/**
 * One file of a playlist item, for example one rendition of its video.
 */
public class MediaSource {
    private final String file;
    private final String label;
    private final boolean isDefault;
    private final SourceType type;
    private final Map<String, String> httpHeaders;

    private MediaSource(Builder builder) {
        this.file = builder.file;
        this.label = builder.label;
        this.isDefault = builder.isDefault;
        this.type = builder.type;
        this.httpHeaders = builder.httpHeaders;
    }

    public String getFile() {
        return file;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public SourceType getType() {
        return type;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public static class Builder {
        private String file;
        private String label;
        /**
         * False unless set, so a source built without isDefault(true) is never marked default.
         */
        private boolean isDefault;
        private SourceType type;
        /**
         * Stays null unless set; the built source keeps this same map object, so later changes to
         * the map show through getHttpHeaders.
         */
        private Map<String, String> httpHeaders;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder isDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public Builder type(SourceType type) {
            this.type = type;
            return this;
        }

        public Builder httpHeaders(Map<String, String> httpHeaders) {
            this.httpHeaders = httpHeaders;
            return this;
        }

        /**
         * Nothing is checked here: a source built with no file call has a null file.
         */
        public MediaSource build() {
            return new MediaSource(this);
        }
    }
}
