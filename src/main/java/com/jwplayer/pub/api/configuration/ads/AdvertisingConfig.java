package com.jwplayer.pub.api.configuration.ads;

import media.MediaConfig;

/**
 * The advertising section of a player config. The ad clients' own settings extend it.
 */
public abstract class AdvertisingConfig {
    /**
     * The ad client that plays these ads.
     */
    public abstract MediaConfig getClient();
}
