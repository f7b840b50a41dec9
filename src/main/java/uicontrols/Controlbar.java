/*
 * Declares the state the control bar view observes, as LiveData, and the actions its buttons and
 * gestures call. The implementation owns the values, and the view only reads them except where a
 * mutable holder is returned.
 */
package uicontrols;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

import player.events2.LoadState;
import span.Span;
import state.StreamType;
import timeline.Cue2;
import track.TrackInfo;

/**
 * The control bar as its view drives it: what it shows and what its buttons do.
 */
public interface Controlbar {
    void openCaptionsMenu();

    LiveData<Boolean> getChaptersVisible();

    /**
     * Returned as MutableLiveData, so callers can post a value directly as well as call
     * setFullscreen.
     */
    MutableLiveData<Boolean> getFullscreen();

    void setFullscreen(boolean enable);

    void dismiss();

    void toggleCaptions();

    void openSettingsMenu();

    void toggleSettingsMenu();

    void next();

    LiveData<Boolean> getCaptionsVisible();

    LiveData<Boolean> getError();

    LiveData<Boolean> getHasNext();

    LiveData<Boolean> getControlsEnabled();

    LiveData<Boolean> getHasCaptionsActive();

    LiveData<Boolean> getHasCaptions();

    LiveData<Integer> getIndex();

    LiveData<List<TrackInfo>> getPlaylistItems();

    LiveData<Boolean> getHasPlaylist();

    LiveData<Boolean> getAdPlaying();

    LiveData<Integer> getThumbnailState();

    LiveData<Bitmap> getThumbnail();

    LiveData<List<Caption>> getCaptionsListAll();

    LiveData<Double> getBuffered();

    LiveData<Double> getPosition();

    LiveData<Double> getDuration();

    LiveData<Boolean> getCasting();

    LiveData<Span> getPlaylistItem();

    LiveData<Boolean> getCaptionsList();

    void refreshChapters();

    LiveData<String> getChapterTitle();

    LiveData<Boolean> getNextVisible();

    LiveData<List<Cue2>> getChapters();

    /**
     * Also mutable, so whoever holds the control bar can set whether seeking is allowed.
     */
    MutableLiveData<Boolean> getCanSeek();

    LiveData<Boolean> isLive();

    void goToLive();

    LiveData<Boolean> isDvr();

    LiveData<StreamType> getContentType();

    /**
     * Takes a boxed Boolean, so an implementation must handle null as well as true and false.
     */
    void onInteractionChanged(Boolean isInteracting);

    void onControlbarVisibilityChanged(boolean visible);

    void toggleControls();

    void play();

    void pause();

    void rewind();
}
