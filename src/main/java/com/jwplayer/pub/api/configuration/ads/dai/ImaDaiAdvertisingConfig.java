package com.jwplayer.pub.api.configuration.ads.dai;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;

/**
 * The advertising section for server-side inserted ads.
 */
public class ImaDaiAdvertisingConfig extends AdvertisingConfig {
}
