/*
 * Holds one ad break, made only through its nested Builder. The builder collects the tag list,
 * offset and custom parameters, and build() passes those three references into the final fields of
 * a new AdBreak.
 */
package com.jwplayer.pub.api.media.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A scheduled ad break: the ad tag URLs and the offset ("pre", "post", seconds or a percentage).
 */
public class AdBreak {
    private final List<String> tag;
    private final String offset;
    private final Map<String, String> customParams;

    private AdBreak(Builder builder) {
        this.tag = builder.tag;
        this.offset = builder.offset;
        this.customParams = builder.customParams;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getOffset() {
        return offset;
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public static class Builder {
        /**
         * Starts as an empty list, so a break built with no tag call returns an empty list rather
         * than null.
         */
        private List<String> tag = new ArrayList<>();
        private String offset;
        private Map<String, String> customParams;

        /**
         * Replaces any earlier tags with a fresh one-element list, so calling it twice keeps only
         * the second tag.
         */
        public Builder tag(String tag) {
            this.tag = new ArrayList<>();
            this.tag.add(tag);
            return this;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show in the built break; a
         * null argument makes getTag return null.
         */
        public Builder tag(List<String> tag) {
            this.tag = tag;
            return this;
        }

        public Builder offset(String offset) {
            this.offset = offset;
            return this;
        }

        public Builder customParams(Map<String, String> customParams) {
            this.customParams = customParams;
            return this;
        }

        public AdBreak build() {
            return new AdBreak(this);
        }
    }
}
