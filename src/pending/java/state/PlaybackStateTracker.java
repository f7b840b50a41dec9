package state;

import lifecycle.t_2;

import player.events2.LoadState;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.BufferEvent;
import app.event2.ErrorEvent;
import events.IdleEvent;
import app.event2.PauseEvent;
import events.PlayEvent;
import events.PlaylistCompleteEvent;
import app.event2.PlaylistItemEvent;
import events.SetupErrorEvent;

import listeners.AdListeners;
import listeners.PlayerListeners;

import events.SetupEvent;
import setup.SetupListeners;

import app.player.events.AdEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SetupEventDispatcher;

import eventtypes.AdEventType;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SetupEventType;

/**
 * Tracks the player state and whether an ad break is playing.
 */

public final class PlaybackStateTracker implements SetupListeners.OnSetupListener,
  AdListeners.OnAdBreakEndListener, AdListeners.OnAdBreakStartListener, PlayerListeners.OnBufferListener,
  PlayerListeners.OnErrorListener, PlayerListeners.OnIdleListener, PlayerListeners.OnPauseListener,
  PlayerListeners.OnPlayListener, PlayerListeners.OnPlaylistCompleteListener,
  PlayerListeners.OnPlaylistItemListener, PlayerListeners.OnSetupErrorListener {

    /**
     * True only between AD_BREAK_START and the next AD_BREAK_END, setup or playlist item.
     */
    public boolean inAd;
    public t_2<LoadState> state;

    /**
     * UNSET is passed to state before any listener is registered. Only the event types registered
     * here ever reach the handlers below.
     */
    public PlaybackStateTracker(
        SetupEventDispatcher setup,
        PlaybackEventDispatcher playback,
        PlaylistEventDispatcher playlist,
        AdEventDispatcher adDispatch) {
        state = new t_2<>();
        state.q(LoadState.UNSET);

        setup.addListener(SetupEventType.SETUP_ERROR, this);
        setup.addListener(SetupEventType.SETUP, this);

        playback.addListener(PlaybackEventType.ERROR, this);
        playback.addListener(PlaybackEventType.PLAY, this);
        playback.addListener(PlaybackEventType.PAUSE, this);
        playback.addListener(PlaybackEventType.IDLE, this);

        playback.addListener(PlaybackEventType.BUFFER, this);

        playlist.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        adDispatch.addListener(AdEventType.AD_BREAK_START, this);
        adDispatch.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public void onPause(PauseEvent evt) {
        state.q(LoadState.PAUSED);
    }

    /**
     * Setup errors and playback errors both map to ERROR.
     */
    @Override
    public void onSetupError(SetupErrorEvent evt) {
        state.q(LoadState.ERROR);
    }

    @Override
    public void onPlay(PlayEvent evt) {
        state.q(LoadState.PLAYING);
    }

    @Override
    public void onIdle(IdleEvent evt) {
        state.q(LoadState.IDLE);
    }

    @Override
    public void onBuffer(BufferEvent evt) {
        state.q(LoadState.LOADING);
    }

    /**
     * Ending a break also moves state to PLAYING, without waiting for a play event.
     */
    @Override
    public void onAdBreakEnd(AdBreakEndEvent evt) {
        inAd = false;
        state.q(LoadState.PLAYING);
    }

    @Override
    public void onError(ErrorEvent evt) {
        state.q(LoadState.ERROR);
    }

    /**
     * Starting a break leaves state unchanged. Only inAd changes.
     */
    @Override
    public void onAdBreakStart(AdBreakStartEvent evt) {
        inAd = true;
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent evt) {
        state.q(LoadState.COMPLETE);
    }

    /**
     * Setup moves to IDLE and clears any ad flag left over from before.
     */
    @Override
    public void onSetup(SetupEvent evt) {
        state.q(LoadState.IDLE);
        inAd = false;
    }

    /**
     * A new playlist item clears inAd but keeps the current state.
     */
    @Override
    public void onPlaylistItem(PlaylistItemEvent evt) {
        inAd = false;
    }
}
