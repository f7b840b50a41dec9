/*
 * Contract for a media provider driven from the web player, covering the init, load and destroy
 * lifecycle, source, track and quality selection, playback control, and queries that return JSON
 * strings or times in seconds.
 */
package app.mediaprovider;

import app.playback.SessionInfo;

import java.util.Locale;

public interface MediaProvider {
    void destroy();

    float getCurrentPositionJS();

    float getDurationJS();

    float getPositionJS();

    String getProviderId();

    String getWebTickData();

    boolean isAudioFile();

    int getBufferPercentage();

    String getAudioTracks();

    int getCurrentAudioTrack();

    String getQualityLevels();

    /**
     * Interval between ticks; the abstract base returns 100.
     */
    int getTickInterval();

    void init(String mediaInfo, String baseUrl, int attemptNumber);

    void load();

    void mute(boolean muted);

    void pause();

    void play();

    void seek(float offset);

    void setCurrentAudioTrack(int index);

    void setCurrentQuality(int index);

    void setPlaybackRate(float rate);

    void setProviderId(String providerId);

    void setSource(String sourceUrl, String mimeType, String contentType, float sourceDuration, boolean abrEnabled, float audioTracks);

    void setSubtitlesTrack(int index);

    SessionInfo getSessionInfo();

    void stop();

    boolean supports(String config);

    void volume(float volume);

    void setLocale(Locale locale);
}
