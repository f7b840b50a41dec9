/*
 * Mirrors player state into LiveData that the control bar and timeline observe, and turns UI
 * actions into calls on the playback controller, the playlist controller, the captions selector
 * and the player core. attachListeners subscribes this object to the setup, playback, playlist,
 * volume, fullscreen, seek, captions, buffer, ad and seek-range buses and sets the initial values.
 * detachListeners undoes those subscriptions, and release then nulls the references, so the calls
 * must run in that order. Event handlers share position, duration, playlist index and size,
 * caption index and an error flag. Most of them end in setReady, which only passes true when the
 * click overlay is attached and no media controller is active.
 */
package app.controls;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import app.event2.CaptionsListEvent;
import app.event2.ErrorEvent;
import app.event2.IndexEvent;
import app.event2.InfoEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.MuteEvent2;
import app.event2.PauseEvent;
import app.event2.PlaylistItemEvent;
import app.event2.PositionEvent;
import app.event2.PositionEvent2;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.SeekEvent2;
import app.event2.ResizeEvent;
import app.event2.ToggleEvent2;
import app.event2.ViewSizeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.playerbridge.PlayerControls;
import app.event2.LabelEvent;
import com.jwplayer.ui.ControlsVisibilityController;
import com.jwplayer.ui.UiComponentManager;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.providers.ExoPlayerProvider;
import feedevents.FeedItemEvent;
import feedevents.FeedItemList;
import app.listeners.PlaylistListeners;
import app.playerbridge.SubtitlesTrackSelector;

import player.events2.LoadState;

import player.events.ControlsEvents;

import state.PlaybackStateTracker;
import state.StreamType;

import span.Span;

import timeline.Cue2;

import app.captions.kind.TrackType;

import app.feed.RelatedController;


import app.player.events.AdEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventDispatcher;
import app.player.events.SetupEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.SeekEventRouter;
import app.player.events.VolumeEventRouter;

import app.listeners.PlayerEventListeners;

import events.AdEvent2;
import events.BufferEvent;
import events.CaptionsEvent;
import events.FullscreenEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.VolumeEvent;

import media.MediaController;

import cast.CastSessionHolder;

import playlist.PlaylistController;

import seekrange.SeekRangeEvent;
import seekrange.SeekRangeEventType;
import setup.SetupListeners;

import thumbnails.ThumbnailSource;

import timebar.TimeBar;

import track.TrackInfo;

import uicontrols.Controlbar;

import ui.controls.Displayable;

/**
 * Primary view-model that keeps UI state in sync with the player core.
 * Coordinates core playback and UI components
 * such as the timeline and ads.
 */
public final class PlayerViewModel extends MenuPlugin implements
        webbridge2.CueListenerHolder.CueListener,
        SetupListeners.SeekRangeListener,
        com.jwplayer.pub.api.PlayerApi.PluginListener,
        PlayerEventListeners.SeekListener,
        PlayerEventListeners.BufferListener,
        PlaylistListeners.PlaylistTimeListener,
        PlaylistListeners.PlaylistBufferListener,
        PlaylistListeners.PlaylistReadyListener,
        PlaylistListeners.PlaylistRestartListener,
        PlaylistListeners.PlaylistItemChangeListener,
        PlaylistListeners.PlaylistMetadataListener,
        PlaylistListeners.PlaylistSwitchListener,
        PlaylistListeners.PlaylistQualityListener,
        PlaylistListeners.PlaylistFeedListener,
        PlaylistListeners.PlaylistRelatedListener,
        PlaylistListeners.PlaylistStartListener,
        PlaylistListeners.PlaylistPauseListener,
        PlaylistListeners.PlaylistShareListener,
        PlaylistListeners.PlaylistLayoutListener,
        PlaylistListeners.PlaylistConfigListener,
        PlaylistListeners.PlaylistEndListener,
        PlaylistListeners.PlaylistSkinListener,
        PlaylistListeners.PlaylistControlsListener,
        Controlbar,
        TimeBar.Listener,
        RelatedController.RelatedFeedCallback {

    private com.jwplayer.pub.api.PlayerApi playerApi;
    /**
     * Set in attachListeners from the UI config's hasChapters.
     */
    public boolean configFlagP;
    /**
     * Set in attachListeners from the UI config's hasMenu.
     */
    public boolean configFlagS;
    /**
     * Set by onError and cleared by onPlaylistItem. While it is set, toggleControls does nothing
     * and onPlaylistComplete passes false to setReady.
     */
    private boolean suppressed = false;
    /**
     * Set by onIdle and consumed by the next onPlay, which then calls setReady(true) once.
     */
    private boolean pendingResume = false;
    /**
     * Together with playlistSize this decides next() and the value updateNextVisibility publishes.
     * For example, with size 3, index 1 has a next item and index 2 has none.
     */
    private int currentIndex = 0;
    private int playlistSize = 0;
    /**
     * The caption track index from the last captions-list or captions-changed event. Any value
     * above 0 counts as captions active.
     */
    private int captionCount = 0;
    /**
     * Set by toggleCaptions only when it turns captions on from index 0. Every onCaptionsList call
     * reads it and clears it.
     */
    private boolean captionsRequested = false;
    /**
     * Held in a field so that detachListeners can remove the exact observer that observeConfig
     * added.
     */
    private final Observer<Boolean> configObserver = visible -> setCaptionsVisible(visible);

    private PlaybackEventDispatcher eventsBus;
    private PlaylistEventDispatcher playlistBus;
    private VolumeEventRouter muteBus;
    private FullscreenEventRouter fullscreenBus;
    private SeekEventRouter timeBus;
    private CaptionsEventDispatcher captionsBus;
    private BufferEventDispatcher bufferBus;
    private SetupEventDispatcher setupErrorBus;
    private AdEventDispatcher adBus;
    private SeekEventDispatcher seekRangeBus;

    private PlayerCore playerCore;
    private PlaylistController playlistController;
    private final PlayerControls playbackController;
    private MediaController adsConfig;
    private RelatedController playerRegistry;
    private UiComponentManager.SettingsMenuCallbacks adsHelper;
    private UiComponentManager.PlaylistVisibilityCheck controlsVisibility;
    private SettingsMenuViewModel settingsViewModel;
    private ClickOverlayViewModel settingsStore;
    private Handler mainHandler;
    private ThumbnailSource thumbnailProvider;
    @NonNull
    private final ControlsEvents jsBridge;
    private SubtitlesTrackSelector captionsController;
    private UiComponentManager.ChapterMenuSource closedCaptionsModel;

    private MutableLiveData<Double> positionLiveData = new MutableLiveData<>();
    private MutableLiveData<Double> durationLiveData = new MutableLiveData<>();
    /**
     * Despite its name, this holds the mute state, seeded from config.getMute() and updated by
     * onMute.
     */
    private MutableLiveData<Boolean> castingLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasCaptionsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasCaptionsActiveLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> captionsListLiveData = new MutableLiveData<>();
    /**
     * Written by onFullscreen with the fullscreen flag and read by updateNextVisibility.
     */
    private MutableLiveData<Boolean> captionsVisibleLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> canSeekLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLiveLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isDvrLiveData = new MutableLiveData<>();
    private MutableLiveData<StreamType> contentTypeLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasPlaylistLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> fullscreenLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> controlsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasNextLiveData = new MutableLiveData<>();
    /**
     * Written by onBufferChange with the computed level-times-time value.
     */
    private MutableLiveData<Integer> indexLiveData = new MutableLiveData<>();
    private MutableLiveData<List<TrackInfo>> playlistItemsLiveData = new MutableLiveData<>();
    /**
     * Written by updateNextVisibility as fullscreen-flag AND has-next item.
     */
    private MutableLiveData<Boolean> adPlayingLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> thumbnailStateLiveData = new MutableLiveData<>();
    private MutableLiveData<Bitmap> thumbnailLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Caption>> captionsListAllLiveData = new MutableLiveData<>();
    private MutableLiveData<Double> bufferedLiveData = new MutableLiveData<>();
    /**
     * The latest seek range. Its length serves as the seek allowance in updateTimeline and as the
     * target of goToLive.
     */
    private MutableLiveData<Span> playlistItemLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> nextVisibleLiveData = new MutableLiveData<>();

    public PlayerViewModel(
            @NonNull Handler handler,
            @NonNull PlaybackStateTracker visibilityTracker,
            @NonNull MediaController adsConfig,
            @NonNull PlayerCore playerService,
            @NonNull PlayerControls playerController,
            @NonNull PlaylistController playlistController,
            @NonNull RelatedController playerRegistry,
            @NonNull SetupEventDispatcher setupBus,
            @NonNull PlaybackEventDispatcher eventsBus,
            @NonNull PlaylistEventDispatcher playlistBus,
            @NonNull VolumeEventRouter muteBus,
            @NonNull FullscreenEventRouter fullscreenBus,
            @NonNull SeekEventRouter seekBus,
            @NonNull CaptionsEventDispatcher captionsBus,
            @NonNull BufferEventDispatcher bufferBus,
            @NonNull ControlsEventDispatcher controlsBus,
            @NonNull ControlsEvents jsBridge,
            @NonNull AdEventDispatcher adBus,
            @NonNull UiComponentManager.PlaylistVisibilityCheck controlsProvider,
            @NonNull UiComponentManager.SettingsMenuCallbacks adsHelper,
            @NonNull SettingsMenuViewModel settingsMenu,
            @NonNull ControlsVisibilityController visibilityController,
            @NonNull Displayable themeConfig,
            @NonNull ThumbnailSource thumbnailProvider,
            @NonNull ClickOverlayViewModel settingsStore,
            @NonNull SeekEventDispatcher seekRangeBus,
            UiComponentManager.ChapterMenuSource closedCaptionsModel,
            SubtitlesTrackSelector captionsController
    ) {
        super(controlsBus, themeConfig, visibilityTracker, visibilityController);

        this.eventsBus = eventsBus;
        this.playlistBus = playlistBus;
        this.muteBus = muteBus;
        this.fullscreenBus = fullscreenBus;
        this.timeBus = seekBus;
        this.captionsBus = captionsBus;
        this.bufferBus = bufferBus;
        this.setupErrorBus = setupBus;
        this.jsBridge = jsBridge;
        this.adBus = adBus;
        this.playerCore = playerService;
        this.playbackController = playerController;
        this.playlistController = playlistController;
        this.adsConfig = adsConfig;
        this.playerRegistry = playerRegistry;
        this.adsHelper = adsHelper;
        this.controlsVisibility = controlsProvider;
        this.settingsViewModel = settingsMenu;
        this.mainHandler = handler;
        this.thumbnailProvider = thumbnailProvider;
        this.settingsStore = settingsStore;
        this.seekRangeBus = seekRangeBus;
        this.closedCaptionsModel = closedCaptionsModel;
        this.captionsController = captionsController;
    }

    /**
     * Classifies the stream from the duration's sign, publishes duration and position, and decides
     * whether seeking is allowed.
     */
    private void updateTimeline(double position, double duration) {
        // A duration of -1 marks a live stream, anything below it a DVR stream.
        if (duration == -1.0) {
            isLiveLiveData.setValue(true);
            isDvrLiveData.setValue(false);
            contentTypeLiveData.setValue(StreamType.LIVE);
        } else if (duration < -1.0) {
            isDvrLiveData.setValue(true);
            isLiveLiveData.setValue(false);
            contentTypeLiveData.setValue(StreamType.DVR);
        } else {
            contentTypeLiveData.setValue(StreamType.VOD);
            isLiveLiveData.setValue(false);
            isDvrLiveData.setValue(false);
        }
        durationLiveData.setValue(duration);
        // The allowance is 30 until a seek range arrives; after that it is the range's length.
        long allowance = 30L;
        Span span = playlistItemLiveData.getValue();
        if (span != null) {
            allowance = span.length;
        }
        // A negative position is shifted by the absolute duration. For example, position -30 with
        // duration -120 becomes 90.
        if (position < 0.0) {
            position += Math.abs(duration);
        }
        positionLiveData.setValue(position);
        // Live streams can always seek; other streams can seek only once the position reaches the
        // allowance. With no seek range, position 10 gives false and position 45 gives true.
        canSeekLiveData.setValue(duration == -1.0 || position >= allowance);
    }

    private void observeConfig(SettingsMenuViewModel settingsMenu) {
        // observeForever keeps the observer until it is removed, which detachListeners does on the
        // main handler.
        settingsMenu.isReady().observeForever(configObserver);
    }

    private void setCaptionsVisible(Boolean visible) {
        captionsListLiveData.setValue(visible);
    }

    /**
     * Leaves the thumbnail state unchanged for a null list. It sets the state to 103 if any track
     * has the THUMBNAILS kind.
     */
    private void updateThumbnailCaptions(List<Caption> captions) {
        if (captions == null) {
            return;
        }
        for (final Caption caption : captions) {
            if (caption.getKind() == TrackType.THUMBNAILS) {
                thumbnailStateLiveData.setValue(103);
            }
        }
    }

    public final void updateThumbnail(double position) {
        // Publishes whatever bitmap the thumbnail source returns for this position.
        thumbnailLiveData.setValue(
                thumbnailProvider.getThumbnail(position)
        );
    }

    @Override
    public final void n0(com.jwplayer.pub.api.PlayerApi api) {
        playerApi = api;
    }

    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        playerRegistry.listeners.add(this);
        setupErrorBus.addListener(SetupEvent.SETUP_ERROR, this);

        eventsBus.addListener(PlaybackEvent.FIRST_FRAME, this);
        eventsBus.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        eventsBus.addListener(PlaybackEvent.PLAY, this);
        eventsBus.addListener(PlaybackEvent.PAUSE, this);
        eventsBus.addListener(PlaybackEvent.IDLE, this);
        eventsBus.addListener(PlaybackEvent.ERROR, this);

        playlistBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistBus.addListener(PlaylistEvent.PLAYLIST, this);
        playlistBus.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);

        muteBus.addListener(VolumeEvent.MUTE, this);
        fullscreenBus.addListener(FullscreenEvent.FULLSCREEN, this);

        timeBus.addListener(SeekEvent.SEEKED, this);
        timeBus.addListener(SeekEvent.SEEK, this);
        timeBus.addListener(SeekEvent.TIME, this);

        captionsBus.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        captionsBus.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);

        bufferBus.addListener(BufferEvent.BUFFER_CHANGE, this);

        adBus.addListener(AdEvent2.AD_BREAK_START, this);
        adBus.addListener(AdEvent2.AD_BREAK_END, this);

        seekRangeBus.addListener(SeekRangeEventType.SEEK_RANGE, this);

        List<PlaylistItem> playlist = config.getPlaylist();

        durationLiveData.setValue(0.0);
        positionLiveData.setValue(0.0);

        castingLiveData.setValue(config.getMute());
        hasCaptionsLiveData.setValue(false);
        hasCaptionsActiveLiveData.setValue(false);
        captionsListLiveData.setValue(false);
        captionsVisibleLiveData.setValue(false);

        isLiveLiveData.setValue(false);
        isDvrLiveData.setValue(false);

        // Only a configured playlist of two or more items counts as a playlist. A null list or a
        // single item gives false.
        boolean hasPlaylist = playlist != null && playlist.size() > 1;
        hasPlaylistLiveData.setValue(hasPlaylist);
        errorLiveData.setValue(false);

        hasNextLiveData.setValue(false);

        configFlagP = config.getUiConfig().hasChapters();
        configFlagS = config.getUiConfig().hasMenu();

        // The controls-enabled value comes from the UI config's hasPlaylist flag.
        boolean userInteracting = config.getUiConfig().hasPlaylist();
        controlsLiveData.setValue(userInteracting);

        adPlayingLiveData.setValue(false);

        // Posted because LiveData.observeForever must be called on the main thread.
        mainHandler.post(() -> observeConfig(settingsViewModel));

        contentTypeLiveData.setValue(StreamType.UNKNOWN);

        playerRegistry.listeners.add(this);

        captionsListAllLiveData.setValue(null);
        bufferedLiveData.setValue(null);
        // Resets the caption index so that toggleCaptions treats captions as off until a captions
        // event arrives.
        captionCount = 0;
    }

    @Override
    public final void openCaptionsMenu() {
        adsHelper.openCaptionsSubmenu();
    }

    @Override
    public final LiveData<Boolean> getChaptersVisible() {
        return closedCaptionsModel.getChaptersVisible();
    }

    @Override
    public final MutableLiveData<Boolean> getFullscreen() {
        return fullscreenLiveData;
    }

    @Override
    public final void setFullscreen(boolean enable) {
        // The fullscreen controller switches the mode, and the same value is then set as the
        // page's "fullscreen" property.
        PlayerCore core = playerCore;
        core.fullscreenController.setFullscreen(enable);
        core.jsBridgeProvider.get().setProperty("fullscreen", enable);
    }

    @Override
    public final void dismiss() {
        controlsVisibility.isPlaylistExpanded();
        // Shows the menu and then closes the settings submenu if it is open.
        menu.show();
        if (adsHelper.isSettingEnabled()) {
            adsHelper.setSettingEnabled(false);
        }
    }

    @Override
    public final void toggleCaptions() {
        // Flips between track 1 and track 0 based on the current index. For example, index 0
        // selects track 1 and sets the request flag, while index 2 selects track 0 and clears it.
        captionsRequested = (captionCount == 0);
        captionsController.setSubtitlesTrack2(captionCount == 0 ? 1 : 0);
    }

    @Override
    public final void openSettingsMenu() {
        adsHelper.openPlaybackSubmenu();
    }

    @Override
    public final void toggleSettingsMenu() {
        // Flips the settings-enabled flag on the helper.
        if (adsHelper.isSettingEnabled()) {
            if (adsHelper.isSettingEnabled()) {
                adsHelper.setSettingEnabled(false);
            }
        } else {
            adsHelper.setSettingEnabled(true);
        }
    }

    @Override
    public final void next() {
        // Moves forward only when a later item exists. With size 3, index 2 stays put, and with
        // size 0 nothing happens.
        if (currentIndex < playlistSize - 1) {
            playlistController.playlistItem(currentIndex + 1);
        }
    }

    @Override
    public final void setReady(Boolean nextRequested) {
        boolean preset = settingsStore.isAttached();
        // The requested value passes through only when the click overlay is attached and the media
        // controller is not active. In every other case false is sent to the base class.
        super.setReady(nextRequested && preset && !adsConfig.isActive());
    }

    @Override
    public final LiveData<Boolean> getCaptionsVisible() {
        return captionsVisibleLiveData;
    }

    @Override
    public final LiveData<Boolean> getError() {
        return errorLiveData;
    }

    @Override
    public final LiveData<Boolean> getHasNext() {
        return hasNextLiveData;
    }

    @Override
    public final LiveData<Boolean> getControlsEnabled() {
        return controlsLiveData;
    }

    @Override
    public final LiveData<Boolean> getHasCaptionsActive() {
        return hasCaptionsActiveLiveData;
    }

    @Override
    public final LiveData<Boolean> getHasCaptions() {
        return hasCaptionsLiveData;
    }

    @Override
    public final LiveData<Integer> getIndex() {
        return indexLiveData;
    }

    @Override
    public final LiveData<List<TrackInfo>> getPlaylistItems() {
        return playlistItemsLiveData;
    }

    @Override
    public final LiveData<Boolean> getHasPlaylist() {
        return hasPlaylistLiveData;
    }

    @Override
    public final LiveData<Boolean> getAdPlaying() {
        return adPlayingLiveData;
    }

    @Override
    public final LiveData<Integer> getThumbnailState() {
        return thumbnailStateLiveData;
    }

    @Override
    public final LiveData<Bitmap> getThumbnail() {
        return thumbnailLiveData;
    }

    @Override
    public final LiveData<List<Caption>> getCaptionsListAll() {
        return captionsListAllLiveData;
    }

    @Override
    public final LiveData<Double> getBuffered() {
        return bufferedLiveData;
    }

    @Override
    public final LiveData<Double> getPosition() {
        return positionLiveData;
    }

    @Override
    public final LiveData<Double> getDuration() {
        return durationLiveData;
    }

    @Override
    public final LiveData<Boolean> getCasting() {
        return castingLiveData;
    }

    @Override
    public final LiveData<LoadState> getQualityLevel() {
        return super.getQualityLevel();
    }

    @Override
    public final void onMute(MuteEvent2 event) {
        castingLiveData.setValue(event.isMuted());
    }

    @Override
    public final LiveData<Span> getPlaylistItem() {
        return playlistItemLiveData;
    }

    @Override
    public final LiveData<Boolean> getCaptionsList() {
        return captionsListLiveData;
    }

    @Override
    public final void refreshChapters() {
        closedCaptionsModel.reloadChapters();
    }

    @Override
    public final LiveData<String> getChapterTitle() {
        return closedCaptionsModel.getCurrentChapterTitle();
    }

    @Override
    public final LiveData<Boolean> getNextVisible() {
        return nextVisibleLiveData;

    }

    @Override
    public final LiveData<List<Cue2>> getChapters() {
        return closedCaptionsModel.getChapterList();
    }

    @Override
    public final MutableLiveData<Boolean> getCanSeek() {
        return canSeekLiveData;
    }

    @Override
    public final LiveData<Boolean> isLive() {
        return isLiveLiveData;
    }

    @Override
    public final void goToLive() {
        // Acts only on DVR streams, where a null DVR value counts as false. It seeks to the seek
        // range's length.
        if (isDvrLiveData.getValue() != null ? isDvrLiveData.getValue() : false) {
            playbackController.seek(playlistItemLiveData.getValue().length);
        }
    }

    @Override
    public final LiveData<Boolean> isDvr() {
        return isDvrLiveData;
    }

    @Override
    public final LiveData<StreamType> getContentType() {
        return contentTypeLiveData;
    }

    @Override
    public final void onSeekRange(SeekRangeEvent event) {
        playlistItemLiveData.setValue(event.seekRange);
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        // When captions were just requested and a track index above 0 is already known, the list
        // event only reapplies that index and leaves the published list untouched.
        boolean isFeed = captionCount > 0 && captionsRequested;
        captionsRequested = false;
        if (isFeed) {
            captionsController.setSubtitlesTrack2(captionCount);
        }
        if(isFeed) {
            return;
        }
        List<Caption> newCaptions = event.getCaptions();
        captionsListAllLiveData.setValue(newCaptions);
        // The event's index becomes the current caption index, which later drives toggleCaptions
        // and the active flag.
        captionCount = event.getIndex();

        // Captions count as available only with two or more entries. With two entries and index 1,
        // both flags become true.
        if (newCaptions.size() >= 2) {
            hasCaptionsLiveData.setValue(true);
            hasCaptionsActiveLiveData.setValue(captionCount > 0);
        } else {
            hasCaptionsLiveData.setValue(false);
        }
    }
    @Override
    public final void onCaptionsChanged(IndexEvent event) {
        // Keeps the index in step so the next toggleCaptions flips from the right state.
        captionCount = event.getIndex();
        hasCaptionsActiveLiveData.setValue(captionCount > 0);
    }

    @Override
    public final void onRelatedItem(FeedItemEvent event) {
        // Any non-null related item marks a playlist as present. This path never resets the flag
        // to false.
        if (event.item != null) {
            hasPlaylistLiveData.setValue(true);
        }
    }

    public final void onRelatedItems(List<TrackInfo> list) {
        // Public so that onCuesParsed and external callers can publish the same list.
        playlistItemsLiveData.setValue(list);
    }

    /** The page's cues, asked for at the first frame, are the control bar's playlist items. */
    @Override
    public final void onCuesParsed(List<TrackInfo> cues) {
        onRelatedItems(cues);
    }

    @Override
    public final void onRelatedFeedList(FeedItemList event) {
        if (event.items != null) {
            hasPlaylistLiveData.setValue(true);
        }
    }

    @Override
    public final void setVisible(boolean b) {
        super.setVisible(b);
        // Acts only while loading, playing or paused. Hiding (b false) requests ready true and
        // showing requests false.
        LoadState playerState = getQualityLevel().getValue();
        if (playerState == LoadState.LOADING || playerState == LoadState.PLAYING || playerState == LoadState.PAUSED) {
            setReady(!b);
        }
    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent event) {
        setReady(false);
    }

    @Override
    public final void onPause(ReasonEvent event) {
        // The inherited disabled flag blocks both the ready request and the next-visibility
        // refresh.
        if (!disabled) {
            setReady(true);
            updateNextVisibility();
        }
    }

    @Override
    public final void onSeeked(PositionEvent2 event) {
        // With no duration seen yet, the seek uses 0, which falls into the VOD branch of
        // updateTimeline.
        Double durationValue = durationLiveData.getValue();
        double duration = durationValue != null ? durationValue.doubleValue() : 0.0;

        updateTimeline(event.getPosition(), duration);

        CastSessionHolder castPlayer = playerCore.castSession;
        // Unless a cast session has active media, next-visible stays true from SEEK until SEEKED.
        if (!(castPlayer != null && castPlayer.hasActiveMedia())) {
            nextVisibleLiveData.setValue(false);
        }
    }

    @Override
    public final void onSeek(ResizeEvent event) {
        CastSessionHolder castPlayer = playerCore.castSession;
        if (!(castPlayer != null && castPlayer.hasActiveMedia())) {
            nextVisibleLiveData.setValue(true);
        }
    }

    @Override
    public final void seek(double seekPercent) {
        playbackController.seek(seekPercent);
    }

    @Override
    public final void onInteractionChanged(Boolean isInteracting) {
        setReady(isInteracting);
    }

    @Override
    public final void onPlaybackRateChanged(PositionEvent event) {
        // The buffered value comes from the event's position field.
        bufferedLiveData.setValue(event.getPosition());
    }

    @Override
    public final void detachListeners() {
        // Mirrors attachListeners registration by registration, so both lists must be changed
        // together.
        super.detachListeners();
        setupErrorBus.removeListener(SetupEvent.SETUP_ERROR, this);

        eventsBus.removeListener(PlaybackEvent.FIRST_FRAME, this);
        eventsBus.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        eventsBus.removeListener(PlaybackEvent.PLAY, this);
        eventsBus.removeListener(PlaybackEvent.PAUSE, this);
        eventsBus.removeListener(PlaybackEvent.ERROR, this);
        eventsBus.removeListener(PlaybackEvent.IDLE, this);

        playlistBus.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistBus.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistBus.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);

        muteBus.removeListener(VolumeEvent.MUTE, this);
        fullscreenBus.removeListener(FullscreenEvent.FULLSCREEN, this);

        timeBus.removeListener(SeekEvent.SEEK, this);
        timeBus.removeListener(SeekEvent.SEEKED, this);
        timeBus.removeListener(SeekEvent.TIME, this);

        captionsBus.removeListener(CaptionsEvent.CAPTIONS_LIST, this);
        captionsBus.removeListener(CaptionsEvent.CAPTIONS_CHANGED, this);

        bufferBus.removeListener(BufferEvent.BUFFER_CHANGE, this);

        adBus.removeListener(AdEvent2.AD_BREAK_START, this);
        adBus.removeListener(AdEvent2.AD_BREAK_END, this);

        seekRangeBus.removeListener(SeekRangeEventType.SEEK_RANGE, this);

        playerRegistry.listeners.remove(this);
        playerRegistry.listeners.remove(this);

        final SettingsMenuViewModel settingsMenu = settingsViewModel;
        // The settings view model is captured into a local and the removal is posted to the main
        // thread, matching the thread observeForever ran on.
        mainHandler.post(() -> settingsMenu.isReady().removeObserver(configObserver));
    }

    @Override
    public final void onControlbarVisibilityChanged(boolean visible) {
        // For visible true, this produces "playerInstance.trigger('controlbarVisibility',
        // {"visible":true});".
        JSONObject object = new JSONObject();
        try {
            object.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String trigger = String.format("trigger('%s', %s);", "controlbarVisibility", object.toString());
        jsBridge.bridge.sendAdEvent(String.format("playerInstance.%s", trigger), true, true);
    }

    @Override
    public final void onSetupError(LabelEvent event) {
        // Does the same as onError, except that suppressed stays false, so toggleControls keeps
        // working afterwards.
        setReady(true);
        menu.setUserInteracting(true);
        fullscreenLiveData.setValue(true);
    }

    @Override
    public final void onPlaylistComplete(PauseEvent event) {
        // After an error the completion passes false; otherwise it passes true.
        setReady(!suppressed);
    }

    @Override
    public final void onPlaylist(app.event2.PlaylistEvent event) {
        // The size is stored for next() and updateNextVisibility before the playlist flag is
        // chosen.
        playlistSize = event.getPlaylist().size();
        if (event.getPlaylist().size() > 1) {
            hasPlaylistLiveData.setValue(true);
            return;
        }
        hasPlaylistLiveData.setValue(false);
    }

    @Override
    public final void toggleControls() {
        // Does nothing after an error, or while any of the visibility controller's interaction, casting or scrubbing flags
        // is set.
        if (!suppressed) {
            if (!menu.userInteracting && !menu.casting && !menu.scrubbing) {
                // The request is false only when the state is not LOADING and ready is already
                // true. For example, ready while PLAYING gives false, and LOADING gives true.
                Object state = getQualityLevel().getValue();
                boolean show = true;
                if (state != LoadState.LOADING && isReady().getValue()) {
                    show = false;
                }
                setReady(show);
                // The menu is hidden only when the request is true.
                if (show) {
                    menu.hide();
                }
            }
        }
    }

    @Override
    public final void play() {
        // Closes the settings submenu before starting playback and then hides the menu.
        if (adsHelper.isSettingEnabled()) {
            adsHelper.setSettingEnabled(false);
        }
        playbackController.play();

        menu.hide();
    }

    @Override
    public final void pause() {
        if (adsHelper.isSettingEnabled()) {
            adsHelper.setSettingEnabled(false);
        }
        playbackController.pause();
    }

    @Override
    public final void onIdle(InfoEvent event) {
        // Remembers that playback went idle so the next onPlay can request ready again. Meanwhile
        // the ready request follows the scrubbing flag.
        pendingResume = true;
        setReady(menu.scrubbing);
    }

    @Override
    public final void onPlay(ReasonChangeEvent event) {
        // Requires the active provider to be an ExoPlayerProvider; its audio-file flag sets user
        // interaction.
        menu.setUserInteracting(((ExoPlayerProvider) playerCore.providerSource.getActiveProvider()).isAudioFile());
        updateNextVisibility();
        if (pendingResume) {
            pendingResume = false;
            setReady(true);
        }
    }

    @Override
    public final void onBufferChange(SeekEvent2 event) {
        // A time of -1 is skipped. Otherwise the index is level times time divided by 100,
        // truncated and made positive. For example, 50 and 200 give 100, and 33 and 10 give 3.
        if (event.getToTime() != -1) {
            int lastPosition = Double.valueOf(event.getLevel() * event.getToTime() / 100).intValue();
            indexLiveData.setValue(Math.abs(lastPosition));
        }
    }

    @Override
    public final void onAdBreakEnd(MediaConfigEvent event) {
        setReady(false);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Clears the per-item state, namely related items, thumbnails, captions flag, timeline,
        // error flag, fullscreen flag and buffered value, before the new item plays.
        playlistItemsLiveData.setValue(new ArrayList<>());
        currentIndex = event.getIndex();
        // The state starts at 101 and becomes 103 only if a thumbnails track is present.
        thumbnailStateLiveData.setValue(101);

        List<Caption> captions = event.getItem().getTracks();
        if (captions!=null) {
            for (final Caption caption : captions) {
                if (caption.getKind().equals(TrackType.THUMBNAILS)) {
                    thumbnailStateLiveData.setValue(103);
                }
            }
        }

        captionsListLiveData.setValue(false);
        durationLiveData.setValue(0.0);
        positionLiveData.setValue(0.0);
        // Clearing the error flag here lets toggleControls act again after an earlier error.
        suppressed = false;
        fullscreenLiveData.setValue(false);

        bufferedLiveData.setValue(null);

        setReady(false);

        updateThumbnailCaptions(event.getItem().getTracks());
    }

    @Override
    public final void onTime(ViewSizeEvent event) {
        // The event's width is passed as the position and its height as the duration.
        updateTimeline(event.getWidth(), event.getHeight());
    }

    @Override
    public final void onError(ErrorEvent event) {
        // Sets the error flag, then requests ready, marks user interaction and sets the fullscreen
        // value true.
        suppressed = true;
        setReady(true);
        menu.setUserInteracting(true);
        fullscreenLiveData.setValue(true);
    }

    @Override
    public final void onFirstFrame(app.event2.VolumeEvent event) {
        // This asks the page for its cues. Ready is requested right after, without waiting for the
        // result.
        playerCore.jsEvaluator.sendAdEvent("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
        setReady(true);
    }

    @Override
    public final void onFullscreen(ToggleEvent2 event) {
        boolean fullscreen = event.isEnabled();
        // Stored before updateNextVisibility because that method reads this value.
        captionsVisibleLiveData.setValue(fullscreen);
        updateNextVisibility();
        // Requests ready in every state except IDLE.
        setReady(getQualityLevel().getValue() != LoadState.IDLE);
        menu.hide();
    }

    @Override
    public final void release() {
        // Nulls the buses and controllers, so detachListeners, which uses the buses, must run
        // before this method.
        super.release();

        eventsBus = null;
        playlistBus = null;
        muteBus = null;
        timeBus = null;
        captionsBus = null;
        bufferBus = null;
        setupErrorBus = null;
        adBus = null;
        seekRangeBus = null;

        playerCore = null;
        captionsController = null;
        playlistController = null;
        playerRegistry = null;
        adsConfig = null;
    }

    private void updateNextVisibility() {
        // For example, with size 4, index 2 and the fullscreen flag true, the value is true. At
        // index 3, or with a null flag, it is false.
        boolean hasNext = currentIndex < playlistSize - 1;
        Boolean currentVal = captionsVisibleLiveData.getValue();
        boolean visible = currentVal != null && currentVal;
        adPlayingLiveData.setValue(visible && hasNext);
    }

    @Override
    public final void holdControls() {
        menu.show();
    }

    @Override
    public final void rewind() {
        // Shows the menu and closes the settings submenu before asking the controller to rewind.
        if (positionLiveData != null) {
            menu.show();
            if (adsHelper.isSettingEnabled()) {
                adsHelper.setSettingEnabled(false);
            }
            playbackController.rewind();
        }
    }

    @Override
    public final void releaseControls() {
        menu.hide();
    }
}
