package com.jwplayer.pub.api.configuration.ads;

/**
 * VAST ads scheduled by a VMAP tag.
 */
public class VmapAdvertisingConfig extends VastAdvertisingConfig {
    private final String tag;

    VmapAdvertisingConfig(Builder builder, String tag) {
        super(builder);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
