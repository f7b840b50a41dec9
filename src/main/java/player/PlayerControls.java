/*
 * Contract between the player and its UI. Void commands drive playback, seeking, mute, looping,
 * fullscreen, ad skipping and the visibility of the controls. LiveData getters expose playback,
 * ad, buffering, timing, caption, thumbnail and playlist state for observers.
 */
package player;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.media.captions.Caption;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import player.events2.LoadState;

import track.TrackInfo;

import span.Span;

import state.StreamType;

import timeline.Cue2;

public interface PlayerControls {
    void pause();
    void play();
    void stopPlayback();
    void seek(double time);
    void stepBack();
    void replay();
    void resume();
    void next();
    void setMuted(Boolean muted);
    void toggleMute();
    void reload();
    void release2();
    /**
     * Pairs with isReady, which exposes the value set here.
     */
    void setReady(Boolean isReady);
    void setLooped(boolean looped);
    void setFullscreen(boolean isFullscreen);
    void toggleFullscreen();
    void skipAd();
    void showControls();
    void hideControls();

    LiveData<Boolean> isReady();
    LiveData<StreamType> getContentType();
    LiveData<Boolean> isPlaying();
    LiveData<Boolean> isPaused();
    LiveData<Boolean> isBackgroundPlaying();
    LiveData<Boolean> isLive();
    LiveData<Boolean> isAdPlaying();
    /**
     * Ad state is observed as a Span, next to the plain isAdPlaying flag.
     */
    LiveData<Span> getAdState();
    LiveData<Boolean> isBuffering();
    LiveData<Boolean> isSeeking();

    /**
     * Observers also receive a status text, next to the boolean flags above.
     */
    LiveData<String> getStatusMessage();

    LiveData<Boolean> isCompleted();
    LiveData<Boolean> isControlsVisible();
    LiveData<Boolean> isScrubbing();
    LiveData<Boolean> isCaptionsEnabled();
    LiveData<List<Caption>> getCaptionList();
    LiveData<List<Cue2>> getThumbnails();

    LiveData<Double> getDuration();
    LiveData<Double> getVolume();
    LiveData<Double> getBufferedPosition();

    LiveData<Boolean> isFullscreen();
    LiveData<Boolean> isMuted();


    LiveData<Boolean> isMediaLoaded();

    LiveData<Integer> getPlaylistIndex();
    LiveData<Integer> getPlaylistSize();
    LiveData<List<TrackInfo>> getPlaylist();

    /**
     * Unlike the other getters, these two return MutableLiveData, so callers can post values into
     * them as well as observe them.
     */
    MutableLiveData<Boolean> getControlsEvents();
    MutableLiveData<Boolean> getFullscreenEvents();

    LiveData<Bitmap> getPreviewBitmap();
    /**
     * Despite the name, the observed value is a LoadState.
     */
    LiveData<LoadState> getQualityLevel();
}
