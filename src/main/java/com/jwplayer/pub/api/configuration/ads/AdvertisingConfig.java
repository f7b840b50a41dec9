package com.jwplayer.pub.api.configuration.ads;

/**
 * The advertising section of a player config. The ad clients' own settings extend it.
 */
public abstract class AdvertisingConfig {
}
