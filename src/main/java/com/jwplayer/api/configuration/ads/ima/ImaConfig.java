/*
 * Immutable bundle of ad-service settings: every field is public final and set once by the
 * constructor, with no defaults or checks.
 */
package com.jwplayer.api.configuration.ads.ima;

/**
 * The ad service settings of the ad plugin, as the page hands them over.
 */
public final class ImaConfig {
    public final String sessionId;
    public final String ppid;
    /**
     * maxRedirects is stored as given, with no range check.
     */
    public final int maxRedirects;
    public final String language;
    public final boolean doesRestrictToCustomPlayer;
    public final String playerType;
    public final String playerVersion;
    public final boolean autoPlayAdBreaks;
    public final boolean isDebugMode;

    /**
     * Arguments are positional; playerType and playerVersion are both Strings and autoPlayAdBreaks
     * and isDebugMode both booleans, so swapping a pair still compiles.
     */
    public ImaConfig(String sessionId, String ppid, int maxRedirects, String language,
                     boolean doesRestrictToCustomPlayer, String playerType, String playerVersion,
                     boolean autoPlayAdBreaks, boolean isDebugMode) {
        this.sessionId = sessionId;
        this.ppid = ppid;
        this.maxRedirects = maxRedirects;
        this.language = language;
        this.doesRestrictToCustomPlayer = doesRestrictToCustomPlayer;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
        this.autoPlayAdBreaks = autoPlayAdBreaks;
        this.isDebugMode = isDebugMode;
    }
}
