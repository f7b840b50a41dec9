package com.jwplayer.pub.api.configuration.ads.dai;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;

import media.MediaConfig;

/**
 * The advertising section for server-side inserted ads.
 */
public class ImaDaiAdvertisingConfig extends AdvertisingConfig {
    @Override
    public MediaConfig getClient() {
        return MediaConfig.IMA_DAI;
    }
}
