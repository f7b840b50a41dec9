/*
 * Drives the visible and enabled flags of a player control overlay from setup, playback, playlist,
 * seek, ad, fullscreen and cast events. attachListeners stores the config, resets the LiveData
 * flags and registers this object with each dispatcher; detachListeners removes the same
 * registrations and clears the config, so handlers that read the config rely on attach having run.
 * Each handler rewrites a group of LiveData values and requests a ready value through setReady,
 * which gates it on the LoadState from getQualityLevel, on tokenCall being attached and on a
 * one-shot pauseGuard. Private booleans carry state from one event to the next, so the order in
 * which events arrive changes what the overlay shows.
 */
package app.controls;

import android.os.Build;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import cast.CastSessionHolder;

import androidx.lifecycle.MutableLiveData;

import app.player.events.AdEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.SetupEventDispatcher;

import ui.controls.Displayable;

import events.CastEvent;
import events.FullscreenEvent;
import events.PlaybackEvent;
import events.SetupEvent;

import media.MediaController;

import androidx.annotation.NonNull;

import app.listeners.AdPlayerListeners;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

import player.events2.LoadState;

import app.playerbridge.PlayerControls;

import app.event2.ErrorEvent;
import app.event2.ToggleEvent2;
import app.event2.InfoEvent;
import app.event2.LabelEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.PauseEvent;
import app.event2.PlaylistEvent;
import app.event2.PlaylistItemEvent;
import app.event2.PositionEvent2;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.ResizeEvent;
import app.event2.SeekEvent;
import app.event2.StateChangeEvent;
import app.event2.ToggleEvent;
import app.event2.ViewSizeEvent;

import playlist.PlaylistController;
import com.jwplayer.ui.ControlsVisibilityController;
import com.jwplayer.ui.UiComponentManager;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.providers.ExoPlayerProvider;
import com.longtailvideo.jwplayer.pip.PictureInPictureController;

import state.PlaybackStateTracker;

/**
 * Every handler writes LiveData with setValue, which Android only allows on the main thread, so
 * events must be delivered there.
 */
public final class ControlsViewModel extends MenuPlugin implements PlayerEventListeners.SeekListener, PlayerEventListeners.BufferListener, AdPlayerListeners.AdTimeListener, PlaylistListeners.PlaylistHistoryListener, PlaylistListeners.PlaylistRestartListener, PlaylistListeners.PlaylistMetadataListener, PlaylistListeners.PlaylistSwitchListener, PlaylistListeners.PlaylistFeedListener, PlaylistListeners.PlaylistRelatedListener, PlaylistListeners.PlaylistPauseListener, PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistLayoutListener, PlaylistListeners.PlaylistScrollListener, PlaylistListeners.PlaylistConfigListener, PlaylistListeners.PlaylistEndListener, PlaylistListeners.PlaylistSkinListener, PlaylistListeners.PlaylistControlsListener {
    private FullscreenEventRouter fullscreenEvents;
    private CastEventDispatcher castEvents;
    private AdEventDispatcher adEvents;
    private PlaylistEventDispatcher playlistEvents;
    private SeekEventRouter seekEvents;
    private SetupEventDispatcher setupEvents;
    private PlaybackEventDispatcher playbackEvents;
    public PlayerCore player;
    private MediaController pauseGuard;
    public final PlayerControls playerControls;
    public PlaylistController stateProvider;
    private PlayerConfig config;
    /**
     * Set in attachListeners from the UI config's hasCastingMenu flag.
     */
    public boolean mutedOnStart;
    private boolean inAdBreak = false;
    private boolean resumeOnReady = false;
    private boolean pendingSeek;
    /**
     * Armed by onIdle, onReady and onPlaylistComplete. It is cleared by updateControls, or
     * consumed by onPlaybackStalled, which then resumes playback instead of toggling ready.
     */
    private boolean pendingPlay = false;
    public boolean keepHidden;
    /**
     * live and dvr are derived in onTime from the event height: exactly -1 sets live, anything
     * below -1 sets dvr, and any other value clears both.
     */
    private boolean live = false;
    private boolean dvr = false;
    public int playlistIndex = 0;
    /**
     * Taken from onPlaylist; the playlist button is shown only when it is greater than 1, so an
     * empty or single-item playlist hides it.
     */
    public int playlistSize = 0;

    private ClickOverlayViewModel tokenCall;

    public PictureInPictureController.PipCallback pipState;
    /**
     * Each flag holds null until a handler sets it. attachListeners seeds all of them except
     * settingsVisible, which first gets a value from hideAllControls, updateControls or onReady.
     */
    public MutableLiveData<Boolean> idleVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> pauseVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> playlistVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> prevVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> nextVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> bufferVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> captionsVisible = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<Boolean> fullscreenEnabled = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();
    public MutableLiveData<Boolean> minimizeEnabled = new MutableLiveData<>();
    public MutableLiveData<Boolean> settingsVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> adVisible = new MutableLiveData<>();
    /**
     * Copied from the fullscreen event's enabled flag in onFullscreen; updateControls and
     * onPlaylistComplete read it and treat null as false.
     */
    public MutableLiveData<Boolean> castAvailable = new MutableLiveData<>();
    public MutableLiveData<Boolean> controlBarVisible = new MutableLiveData<>();
    public UiComponentManager.CastMenuSource castMenuSource;

    /**
     * Only stores its arguments and hands the shared ones to the base class; nothing reacts to
     * events until attachListeners registers this object and supplies a config.
     */
    public ControlsViewModel(@NonNull PlaybackStateTracker stateTracker, @NonNull MediaController pauseGuard, @NonNull PlayerCore player, @NonNull PlayerControls playerControls, @NonNull PlaylistController stateProvider, @NonNull SetupEventDispatcher setupEvents, @NonNull ControlsEventDispatcher controlsEvents, @NonNull PlaybackEventDispatcher playbackEvents, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull SeekEventRouter seekEvents, @NonNull AdEventDispatcher adEvents, @NonNull FullscreenEventRouter fullscreenEvents, @NonNull CastEventDispatcher castEvents, @NonNull ControlsVisibilityController visibilityController, @NonNull Displayable display, @NonNull ClickOverlayViewModel tokenCall, @NonNull UiComponentManager.CastMenuSource castMenuSource) {
        super(controlsEvents, display, stateTracker, visibilityController);
        this.castMenuSource = castMenuSource;
        this.pauseGuard = pauseGuard;
        this.player = player;
        this.playerControls = playerControls;
        this.stateProvider = stateProvider;
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.setupEvents = setupEvents;
        this.adEvents = adEvents;
        this.tokenCall = tokenCall;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
    }

    /**
     * Shared by onSetupError and onError. It still requests ready=true, so the overlay itself can
     * stay shown, subject to setReady's gates, while every button flag set here is false.
     * captionsVisible, adVisible, castAvailable, fullscreenEnabled and minimizeEnabled keep their
     * previous values.
     */
    private void hideAllControls() {
        this.setReady(true);
        this.playlistVisible.setValue(false);
        this.prevVisible.setValue(false);
        this.nextVisible.setValue(false);
        this.bufferVisible.setValue(false);
        this.errorVisible.setValue(false);
        this.idleVisible.setValue(false);
        this.pauseVisible.setValue(false);
        this.settingsVisible.setValue(false);
        this.controlBarVisible.setValue(false);
    }

    /**
     * Playing layout, used by onPlay and onAdBreakEnd: pause shown, idle, error and buffer hidden.
     * It does not touch ready, so callers request it themselves. Clearing pendingPlay here means a
     * later onPlaybackStalled toggles ready instead of resuming playback.
     */
    private void updateControls() {
        this.pendingPlay = false;
        this.controlBarVisible.setValue(false);
        this.idleVisible.setValue(false);
        this.pauseVisible.setValue(true);
        // While live, prev and next keep the false value onTime last wrote.
        if (!this.live) {
            // Devices whose model starts with "AFT" get no previous/next buttons
            this.prevVisible.setValue(!Build.MODEL.startsWith("AFT"));
            this.nextVisible.setValue(!Build.MODEL.startsWith("AFT"));
        }

        this.errorVisible.setValue(false);
        this.bufferVisible.setValue(false);
        this.playlistVisible.setValue(this.playlistSize > 1);
        boolean fullscreen = false;
        // fullscreenEnabled ends true only when the description flag is on, castAvailable is true
        // and the active provider is not playing an audio file. For example, with the flag on and
        // castAvailable still null, it stays false. The active provider must be an
        // ExoPlayerProvider, or the cast throws ClassCastException.
        if (this.config.getDisplayDescription()) {
            boolean casting = this.castAvailable.getValue() != null ? this.castAvailable.getValue() : false;
            if (casting && !((ExoPlayerProvider) this.player.providerSource.getActiveProvider()).isAudioFile()) {
                fullscreen = true;
            }
        }

        this.fullscreenEnabled.setValue(fullscreen);
        boolean minimize = false;
        // Same rule as above, gated on the title flag instead, for minimizeEnabled.
        if (this.config.getDisplayTitle()) {
            boolean casting = this.castAvailable.getValue() != null ? this.castAvailable.getValue() : false;
            if (casting && !((ExoPlayerProvider) this.player.providerSource.getActiveProvider()).isAudioFile()) {
                minimize = true;
            }
        }

        this.minimizeEnabled.setValue(minimize);
        // settingsVisible takes keepHidden's value as it is.
        this.settingsVisible.setValue(this.keepHidden);
    }

    @Override
    public final void onPause(ReasonEvent event) {
        this.setReady(true);
        this.idleVisible.setValue(true);
        this.pauseVisible.setValue(false);
        this.errorVisible.setValue(false);
        this.bufferVisible.setValue(false);
        this.playlistVisible.setValue(this.playlistSize > 1);
        if (!this.live) {
            this.prevVisible.setValue(true);
            this.nextVisible.setValue(true);
        }

    }

    @Override
    public final void onSeeked(PositionEvent2 event) {
        CastSessionHolder castSession = this.player.castSession;
        if (castSession == null || !castSession.hasActiveMedia()) {
            this.setReady(true);
        }

    }

    @Override
    public final void onSetupError(LabelEvent event) {
        // inAdBreak suppresses onPlaybackStalled and forces fullscreen and minimize off in
        // onFullscreen. It is cleared by onIdle and onReady.
        this.inAdBreak = true;
        this.hideAllControls();
    }

    @Override
    public final void onPlay(ReasonChangeEvent event) {
        this.updateControls();
        if (this.resumeOnReady) {
            this.resumeOnReady = false;
            this.setReady(true);
        }

    }

    @Override
    public final void onFullscreen(ToggleEvent2 event) {
        this.castAvailable.setValue(event.isEnabled());
        this.captionsVisible.setValue(event.isEnabled());
        this.fullscreenEnabled.setValue(this.config.getDisplayDescription() && event.isEnabled() && !this.inAdBreak);
        this.minimizeEnabled.setValue(this.config.getDisplayTitle() && event.isEnabled() && !this.inAdBreak);
    }

    @Override
    public final void onIdle(InfoEvent event) {
        this.inAdBreak = false;
        // Armed here and consumed once by the next onPlay.
        this.resumeOnReady = true;
        this.setReady(true);
        // The control bar and ad appear once per cycle. Setting pendingPlay keeps a second onIdle
        // from repeating this, and a pending seek from onCast skips it for one onIdle.
        if (this.tokenCall.isAttached() && !this.pendingPlay && !this.pendingSeek) {
            this.controlBarVisible.setValue(true);
            this.adVisible.setValue(true);
            this.pendingPlay = true;
        }

        // pendingSeek is cleared whether or not the block above ran, so it only ever suppresses
        // one onIdle.
        this.pendingSeek = false;
    }

    @Override
    public final void onBuffer(StateChangeEvent event) {
        this.setReady(true);
        this.bufferVisible.setValue(false);
        this.idleVisible.setValue(false);
        this.pauseVisible.setValue(false);
        this.errorVisible.setValue(true);
    }

    @Override
    public final void onAdBreakEnd(MediaConfigEvent event) {
        this.disabled = false;
        this.setReady(false);
        this.updateControls();
    }

    @Override
    public final void onError(ErrorEvent event) {
        this.inAdBreak = true;
        this.hideAllControls();
    }

    @Override
    public final void onCast(ToggleEvent event) {
        this.setReady(true);
        this.playlistVisible.setValue(false);
        this.prevVisible.setValue(false);
        this.nextVisible.setValue(false);
        this.bufferVisible.setValue(false);
        this.idleVisible.setValue(false);
        this.pauseVisible.setValue(false);
        this.errorVisible.setValue(true);
        // Stored only to suppress the next onIdle, which clears it.
        this.pendingSeek = event.isEnabled();
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        LoadState state = this.getQualityLevel().getValue();
        if (state == LoadState.LOADING || state == LoadState.PLAYING || state == LoadState.PAUSED) {
            this.setReady(!visible);
        }

    }

    @Override
    public final void onSeek(ResizeEvent event) {
        // Same cast check as onSeeked, but here ready is turned off.
        CastSessionHolder castSession = this.player.castSession;
        if (castSession == null || !castSession.hasActiveMedia()) {
            this.setReady(false);
        }

    }

    @Override
    public final void release() {
        super.release();
        this.player = null;
        this.stateProvider = null;
        this.playbackEvents = null;
        this.playlistEvents = null;
        this.seekEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.fullscreenEvents = null;
        this.castMenuSource = null;
        this.pauseGuard = null;
    }

    /**
     * Resumes playback and hides the menu, the same two steps onPlaybackStalled takes for a
     * pending play, but pendingPlay is left as it is.
     */
    public final void onResume() {
        this.playerControls.play();
        this.menu.hide();
    }

    @Override
    public final void onTime(ViewSizeEvent event) {
        if (event.getHeight() == -1.0D && this.live || event.getHeight() < -1.0D && this.dvr) {
            return;
        }

        if (event.getHeight() < -1.0D) {
            this.dvr = true;
            this.prevVisible.setValue(true);
            this.nextVisible.setValue(true);
        } else {
            this.dvr = false;
        }

        if (event.getHeight() == -1.0D) {
            this.live = true;
            this.prevVisible.setValue(false);
            this.nextVisible.setValue(false);
        } else {
            this.live = false;
        }

    }

    /**
     * Does nothing during an ad break or while the user interacts or scrubs. A pending play is consumed
     * first: playback resumes and the method returns before ready is touched. Otherwise ready
     * toggles: it is shown when loading or not ready, and hidden when ready.
     */
    public final void onPlaybackStalled() {
        if (!this.inAdBreak) {
            if (!this.menu.userInteracting && !this.menu.scrubbing) {
                this.controlBarVisible.setValue(false);
                boolean show = false;
                if (this.pendingPlay) {
                    this.pendingPlay = false;
                    this.playerControls.play();
                    this.menu.hide();
                    return;
                }

                // isReady().getValue() is unboxed, so it must hold a non-null value. Example:
                // state PLAYING with ready true gives show=false and the overlay hides; ready
                // false gives show=true and the menu is hidden.
                if (this.getQualityLevel().getValue() == LoadState.LOADING || !this.isReady().getValue()) {
                    show = true;
                }

                this.setReady(show);
                if (show) {
                    this.menu.hide();
                }
            }
        }
    }

    @Override
    public final void setReady(Boolean ready) {
        boolean allowed = true;
        boolean playing;
        if (this.getQualityLevel().getValue() == LoadState.PLAYING) {
            playing = true;
        } else {
            playing = false;
        }

        if (playing) {
            allowed = this.tokenCall.isAttached();
        }

        super.setReady(ready && allowed && !this.pauseGuard.isActive());
        if (this.pauseGuard.isActive()) {
            this.pauseGuard.setActive(false);
        }

    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent event) {
        this.setReady(false);
        this.disabled = true;
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        this.playlistSize = event.getPlaylist().size();
    }

    @Override
    public final void onPlaylistComplete(PauseEvent event) {
        this.pendingPlay = true;
        this.setReady(true);
        this.bufferVisible.setValue(true);
        this.idleVisible.setValue(false);
        this.pauseVisible.setValue(false);
        this.playlistVisible.setValue(false);
        this.prevVisible.setValue(false);
        this.nextVisible.setValue(false);
        this.errorVisible.setValue(false);
        boolean fullscreen = false;
        if (this.config.getDisplayDescription()) {
            if (this.castAvailable.getValue() != null ? this.castAvailable.getValue() : false) {
                fullscreen = true;
            }
        }

        this.fullscreenEnabled.setValue(fullscreen);
        boolean minimize = false;
        if (this.config.getDisplayTitle()) {
            if (this.castAvailable.getValue() != null ? this.castAvailable.getValue() : false) {
                minimize = true;
            }
        }

        this.minimizeEnabled.setValue(minimize);
        this.controlBarVisible.setValue(false);
    }

    @Override
    public final void onReady(SeekEvent event) {
        this.inAdBreak = false;
        this.disabled = false;
        this.pendingPlay = true;
        this.setReady(true);
        this.idleVisible.setValue(true);
        this.pauseVisible.setValue(false);
        this.bufferVisible.setValue(false);
        this.errorVisible.setValue(false);
        this.playlistVisible.setValue(false);
        this.prevVisible.setValue(false);
        this.nextVisible.setValue(false);
        this.fullscreenEnabled.setValue(false);
        this.minimizeEnabled.setValue(false);
        this.settingsVisible.setValue(false);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        String itemTitle = event.getItem().getTitle();
        String titleText = itemTitle != null ? itemTitle : "";
        String itemDescription = event.getItem().getDescription();
        String descriptionText = itemDescription != null ? itemDescription : "";
        this.title.setValue(titleText);
        this.description.setValue(descriptionText);
        this.playlistIndex = event.getIndex();
        this.disabled = false;
    }

    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        this.config = config;
        this.idleVisible.setValue(false);
        this.pauseVisible.setValue(false);
        this.playlistVisible.setValue(false);
        this.prevVisible.setValue(false);
        this.bufferVisible.setValue(false);
        this.nextVisible.setValue(false);
        this.errorVisible.setValue(false);
        this.captionsVisible.setValue(false);
        this.adVisible.setValue(false);
        this.castAvailable.setValue(false);
        this.controlBarVisible.setValue(true);
        // detachListeners removes exactly this set of registrations, so any registration added
        // here needs a matching removal there.
        this.setupEvents.addListener(SetupEvent.READY, this);
        this.setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        this.playbackEvents.addListener(PlaybackEvent.ERROR, this);
        this.playbackEvents.addListener(PlaybackEvent.PLAY, this);
        this.playbackEvents.addListener(PlaybackEvent.PAUSE, this);
        this.playbackEvents.addListener(PlaybackEvent.IDLE, this);
        this.playbackEvents.addListener(PlaybackEvent.BUFFER, this);
        this.playlistEvents.addListener(events.PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playlistEvents.addListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(events.PlaylistEvent.PLAYLIST, this);
        this.seekEvents.addListener(events.SeekEvent.SEEKED, this);
        this.seekEvents.addListener(events.SeekEvent.SEEK, this);
        this.seekEvents.addListener(events.SeekEvent.TIME, this);
        this.adEvents.addListener(events.AdEvent2.AD_BREAK_START, this);
        this.adEvents.addListener(events.AdEvent2.AD_BREAK_END, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.addListener(CastEvent.CAST, this);
        this.setReady(true);
        this.title.setValue("");
        this.description.setValue("");
        // Until a fullscreen event arrives, fullscreen and minimize follow only the config flags;
        // onFullscreen later also requires the enabled flag and no ad break.
        this.fullscreenEnabled.setValue(this.config.getDisplayDescription());
        this.minimizeEnabled.setValue(this.config.getDisplayTitle());
        this.pendingSeek = false;
        this.mutedOnStart = this.config.getUiConfig().hasCastingMenu();
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        this.setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        this.setupEvents.removeListener(SetupEvent.READY, this);
        this.playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playbackEvents.removeListener(PlaybackEvent.PAUSE, this);
        this.playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        this.playbackEvents.removeListener(PlaybackEvent.IDLE, this);
        this.playbackEvents.removeListener(PlaybackEvent.BUFFER, this);
        this.playlistEvents.removeListener(events.PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playlistEvents.removeListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(events.PlaylistEvent.PLAYLIST, this);
        this.seekEvents.removeListener(events.SeekEvent.SEEK, this);
        this.seekEvents.removeListener(events.SeekEvent.SEEKED, this);
        this.seekEvents.removeListener(events.SeekEvent.TIME, this);
        this.adEvents.removeListener(events.AdEvent2.AD_BREAK_START, this);
        this.adEvents.removeListener(events.AdEvent2.AD_BREAK_END, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.removeListener(CastEvent.CAST, this);
        // After this, updateControls, onPause and onFullscreen must not run until
        // attachListeners supplies a config again.
        this.config = null;
    }
}
