/*
 * Actions the ad overlay can request: playback, pause, resume, skip, fullscreen and clickthrough.
 */
package jwplayer.ads.overlay;

public interface PlaybackListener {
    void toggleFullscreen();
    void resumeAd();
    void pauseAd();
    void skipAd();
    void openAdClickthrough();
    boolean isAdPlaying();
    void togglePlayback();
}
