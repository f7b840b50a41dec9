package com.jwplayer.pub.api.configuration.ads;

import com.jwplayer.api.configuration.ads.ima.ImaConfig;

import media.MediaConfig;

/**
 * The advertising section for ads of the ad service, with the service's settings (imaConfig).
 */
public class ImaAdvertisingConfig extends AdvertisingConfig {
    public final ImaConfig imaConfig;

    public ImaAdvertisingConfig(ImaConfig imaConfig) {
        this.imaConfig = imaConfig;
    }

    @Override
    public MediaConfig getClient() {
        return MediaConfig.IMA;
    }
}
