// Stand-in for the IMA SDK (an ad service; not served by a registry here): the settings of an ads
// loader. maxRedirects bounds how many wrapper ads are followed to their inline ad.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    private String language;
    private int maxRedirects = 4;
    private String playerType;
    private String playerVersion;
    private String ppid;
    private boolean autoPlayAdBreaks = true;

    ImaSdkSettings() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public boolean getAutoPlayAdBreaks() {
        return autoPlayAdBreaks;
    }

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
    }
}
