/*
 * Holds the link, code, heading and sites of sharing, built through Builder; nothing has a
 * default, so any value left unset is null.
 */
package com.jwplayer.pub.api.configuration;

import java.util.List;

/**
 * The sharing section of a player config.
 */
public class SharingConfig {
    private final String link;
    private final String code;
    private final String heading;
    private final List<String> sites;

    private SharingConfig(Builder builder) {
        this.link = builder.link;
        this.code = builder.code;
        this.heading = builder.heading;
        // The sites list is kept by reference, so changes to the list passed in show through this
        // config and through any builder made from it.
        this.sites = builder.sites;
    }

    public String getLink() {
        return link;
    }

    public String getCode() {
        return code;
    }

    public String getHeading() {
        return heading;
    }

    public List<String> getSites() {
        return sites;
    }


    public static class Builder {
        private String link;
        private String code;
        private String heading;
        private List<String> sites;

        public Builder() {
        }

        /**
         * Copies the four references, so a config can be changed in one field and built again.
         */
        public Builder(SharingConfig c) {
            this.link = c.link;
            this.code = c.code;
            this.heading = c.heading;
            this.sites = c.sites;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder heading(String heading) {
            this.heading = heading;
            return this;
        }

        public Builder sites(List<String> sites) {
            this.sites = sites;
            return this;
        }


        /**
         * Each call makes a new config from the builder's current values.
         */
        public SharingConfig build() {
            return new SharingConfig(this);
        }
    }
}
