/*
 * Keeps a LiveData load state and an in-ad flag in step with setup, playback, playlist and ad
 * events. The constructor starts the state at UNSET and registers this object with each
 * dispatcher. Each callback then writes one fixed value without checking the previous state, so
 * the latest event always wins. Only an ad break start sets the in-ad flag; a break end, setup or
 * a new playlist item clears it.
 */
package state;

import androidx.lifecycle.MutableLiveData;

import player.events2.LoadState;

import app.event2.ErrorEvent;
import app.event2.PauseEvent;
import app.event2.PlaylistItemEvent;


import setup.PlayerSetupEvent;
import setup.SetupListeners;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import app.event2.InfoEvent;
import app.event2.LabelEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.StateChangeEvent;

import app.player.events.AdEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SetupEventDispatcher;


/**
 * Tracks the player state and whether an ad break is playing.
 */

public final class PlaybackStateTracker implements SetupListeners.SetupListener,
  PlayerEventListeners.SeekListener, PlayerEventListeners.BufferListener, PlaylistListeners.PlaylistHistoryListener,
  PlaylistListeners.PlaylistRestartListener, PlaylistListeners.PlaylistSwitchListener, PlaylistListeners.PlaylistFeedListener,
  PlaylistListeners.PlaylistRelatedListener, PlaylistListeners.PlaylistPauseListener,
  PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistSkinListener {

    /**
     * True from an ad break start until the next break end, setup or playlist item event.
     */
    public boolean inAd;
    /**
     * setValue must be called on the main thread, so these callbacks are expected to arrive there.
     */
    public MutableLiveData<LoadState> state;

    public PlaybackStateTracker(
        SetupEventDispatcher setup,
        PlaybackEventDispatcher playback,
        PlaylistEventDispatcher playlist,
        AdEventDispatcher adDispatch) {
        state = new MutableLiveData<>();
        // Setting UNSET at once gives observers a value before any event arrives.
        state.setValue(LoadState.UNSET);

        setup.addListener(events.SetupEvent.SETUP_ERROR, this);
        setup.addListener(events.SetupEvent.SETUP, this);

        playback.addListener(events.PlaybackEvent.ERROR, this);
        playback.addListener(events.PlaybackEvent.PLAY, this);
        playback.addListener(events.PlaybackEvent.PAUSE, this);
        playback.addListener(events.PlaybackEvent.IDLE, this);

        playback.addListener(events.PlaybackEvent.BUFFER, this);

        playlist.addListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        playlist.addListener(events.PlaylistEvent.PLAYLIST_COMPLETE, this);

        adDispatch.addListener(events.AdEvent2.AD_BREAK_START, this);
        adDispatch.addListener(events.AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void onPause(ReasonEvent evt) {
        state.setValue(LoadState.PAUSED);
    }

    @Override
    public void onSetupError(LabelEvent evt) {
        state.setValue(LoadState.ERROR);
    }

    @Override
    public void onPlay(ReasonChangeEvent evt) {
        state.setValue(LoadState.PLAYING);
    }

    @Override
    public void onIdle(InfoEvent evt) {
        state.setValue(LoadState.IDLE);
    }

    @Override
    public void onBuffer(StateChangeEvent evt) {
        state.setValue(LoadState.LOADING);
    }

    @Override
    public void onAdBreakEnd(MediaConfigEvent evt) {
        inAd = false;
        // Ending a break reports PLAYING even if content was paused before the break began.
        state.setValue(LoadState.PLAYING);
    }

    @Override
    public void onError(ErrorEvent evt) {
        state.setValue(LoadState.ERROR);
    }

    @Override
    public void onAdBreakStart(MediaLoadEvent evt) {
        // Only the flag changes; the load state keeps its last value.
        inAd = true;
    }

    @Override
    public void onPlaylistComplete(PauseEvent evt) {
        state.setValue(LoadState.COMPLETE);
    }

    @Override
    public void onSetup(PlayerSetupEvent evt) {
        // Setup resets both fields, so a break still open from before is forgotten.
        state.setValue(LoadState.IDLE);
        inAd = false;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent evt) {
        // A new playlist item clears the flag but leaves the load state unchanged.
        inAd = false;
    }
}
