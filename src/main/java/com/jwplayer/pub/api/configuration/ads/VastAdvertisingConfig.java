package com.jwplayer.pub.api.configuration.ads;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.List;

import media.MediaConfig;

/**
 * The advertising section for ads the page's own client plays from VAST tags: the schedule of
 * breaks, the texts the ad overlay shows (the ad message with "xx" for the seconds left, the skip
 * message and text, the pod message with __AD_POD_CURRENT__ and __AD_POD_LENGTH__) and the Open
 * Measurement settings. Built with {@link Builder}; with a VMAP tag it is a
 * {@link VmapAdvertisingConfig}.
 */
public class VastAdvertisingConfig extends AdvertisingConfig {
    private final List<AdBreak> schedule;
    private final String adMessage;
    private final String skipMessage;
    private final String skipText;
    private final String podMessage;
    private final OmidConfig omidConfig;

    VastAdvertisingConfig(Builder builder) {
        this.schedule = builder.schedule;
        this.adMessage = builder.adMessage;
        this.skipMessage = builder.skipMessage;
        this.skipText = builder.skipText;
        this.podMessage = builder.podMessage;
        this.omidConfig = builder.omidConfig;
    }

    @Override
    public MediaConfig getClient() {
        return MediaConfig.VAST;
    }

    public List<AdBreak> getSchedule() {
        return schedule;
    }

    /** The ad message. */
    public String getAdMessage() {
        return adMessage;
    }

    /** The skip message. */
    public String getSkipMessage() {
        return skipMessage;
    }

    /** The skip text. */
    public String getSkipText() {
        return skipText;
    }

    /** The pod message. */
    public String getPodMessage() {
        return podMessage;
    }

    /** The Open Measurement settings, or null. */
    public OmidConfig getOmidConfig() {
        return omidConfig;
    }

    public static class Builder {
        private List<AdBreak> schedule = new ArrayList<>();
        private String vmapTag;
        private String adMessage;
        private String skipMessage;
        private String skipText;
        private String podMessage;
        private OmidConfig omidConfig;

        public Builder schedule(List<AdBreak> schedule) {
            this.schedule = schedule;
            return this;
        }

        /** A VMAP tag in place of a schedule. */
        public Builder vmap(String vmapTag) {
            this.vmapTag = vmapTag;
            return this;
        }

        public Builder adMessage(String adMessage) {
            this.adMessage = adMessage;
            return this;
        }

        public Builder skipMessage(String skipMessage) {
            this.skipMessage = skipMessage;
            return this;
        }

        public Builder skipText(String skipText) {
            this.skipText = skipText;
            return this;
        }

        public Builder podMessage(String podMessage) {
            this.podMessage = podMessage;
            return this;
        }

        public Builder omidConfig(OmidConfig omidConfig) {
            this.omidConfig = omidConfig;
            return this;
        }

        public VastAdvertisingConfig build() {
            return vmapTag != null ? new VmapAdvertisingConfig(this, vmapTag) : new VastAdvertisingConfig(this);
        }
    }
}
