package com.jwplayer.api.b.a.a;

import com.jwplayer.api.configuration.ads.ima.ImaConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;

import media.MediaConfig;

/**
 * The advertising section for ads of the ad service, with the service's settings (d).
 */
public class c_2 extends AdvertisingConfig {
    public final ImaConfig d;

    public c_2(ImaConfig d) {
        this.d = d;
    }

    @Override
    public MediaConfig getClient() {
        return MediaConfig.IMA;
    }
}
