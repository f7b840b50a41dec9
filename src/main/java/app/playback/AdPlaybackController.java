package app.playback;

/**
 * What the ad overlay's play toggle needs of the player.
 */
public interface AdPlaybackController {
    /** Whether an ad is on. */
    boolean isAdPlaying();

    boolean isPlaying();

    void play();

    void pause();
}
