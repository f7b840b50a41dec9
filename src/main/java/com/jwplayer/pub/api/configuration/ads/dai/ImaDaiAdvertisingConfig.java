package com.jwplayer.pub.api.configuration.ads.dai;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;

import media.MediaConfig;

/**
 * The advertising section for server-side inserted ads, with the ad service's settings (none: the
 * defaults).
 */
public class ImaDaiAdvertisingConfig extends AdvertisingConfig {
    private final ImaSdkSettings imaSdkSettings;

    public ImaDaiAdvertisingConfig() {
        this(null);
    }

    public ImaDaiAdvertisingConfig(ImaSdkSettings imaSdkSettings) {
        this.imaSdkSettings = imaSdkSettings;
    }

    @Override
    public MediaConfig getClient() {
        return MediaConfig.IMA_DAI;
    }

    /** The ad service's settings, or null. */
    public ImaSdkSettings e() {
        return imaSdkSettings;
    }
}
