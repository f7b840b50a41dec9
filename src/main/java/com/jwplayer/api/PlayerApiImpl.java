/*
 * Implements the public player interface as a facade over the collaborators handed to the
 * constructor. Getters return fields of a shared playback state tracker as they stand. Commands
 * either call a collaborator directly or send a script call string such as
 * playerInstance.skipAd(); through a bridge. Listener registration maps each public event type
 * onto one dispatcher and one internal event constant. The constructor stores every collaborator,
 * posts lifecycle observer creation and player loading to the main handler, then calls onInit on
 * its init listeners. setup must run before setControls, because setControls reads the config that
 * setup stores in the tracker.
 */
package com.jwplayer.api;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Rational;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import androidx.annotation.NonNull;

import bridge.ErrorEventBridge;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.ControlsVisibilityController;
import com.jwplayer.ui.UiComponentManager;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.player.AdController;

import components.UiComponent;

import app.player.events.AdEventDispatcher;
import app.player.events.AudioTrackEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.ClickEventRouter;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.MediaSourceEventDispatcher;
import app.player.events.MetadataEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaybackEventRouter;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.QualityEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.SetupEventDispatcher;
import app.player.events.ViewableEventRouter;
import app.player.events.VolumeEventRouter;

import fullscreen.FullscreenController;

import events.AdEvent2;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.CastEvent;
import events.ControlsEvent;
import events.DrawerEvent;
import events.FullscreenEvent;
import events.MetadataEvent;
import events.PanelEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.QualityEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.ViewEvent;
import events.ViewableEvent;
import events.VolumeEvent;

import fullscreen.FullscreenHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import app.license.LicenseFeature;

import app.listeners.PlaylistListeners;
import app.listeners.StringListener;

import player.events2.PlaybackState;
import player.events2.PlayerUiElement;
import player.events2.PreloadController;
import player.events2.ViewRegistry;

import plugins.RelatedPlayerApi;
import playlist.PlaylistController;

import org.json.JSONArray;

import pictureinpicture.PictureInPictureHandler;

import app.mediaprovider.MediaProvider;

import app.playerbridge.AdClickHandler;
import app.playerbridge.AudioTrackSelector;
import app.playerbridge.MuteController;
import app.playerbridge.PlayerControls;
import app.playerbridge.QualitySelector;
import app.playerbridge.ScriptBridgeHolder;
import app.playerbridge.SubtitlesTrackSelector;
import app.playerbridge.WebPlayerLoader;

import app.event2.EventMarker;
import app.event2.PlayerEventType;
import app.event2.QualityChangeEvent;

import plugins.InitListener;
import app.config.PlayerDependencies;

import ui.controls.ControlsPresenter;

import metadata.ListenerRegistry;
import metadata.MetadataDispatcher;
import metadata.ProviderAnalyticsBinder;

import webbridge.PlaybackStateTracker;
import webbridge.PlaylistItemCallbackController;

import support.BuildInfo;
import support.PendingIntentCallbackProxy;

/**
 * Apart from lifecycleObserver and backgroundAudioAllowed, every field is assigned only in the
 * constructor, so each call for the object's lifetime reaches the same collaborator instances.
 */
public final class PlayerApiImpl implements PlayerApi {
    /**
     * Queue that receives lifecycle observer creation, player loading and the picture-in-picture
     * attach and detach work. Those steps run when the handler reaches them, not inside the method
     * that posts them.
     */
    private final Handler mainHandler;
    /**
     * Init listeners that the constructor notifies once. A copy-on-write set ignores a duplicate
     * add and iterates over a snapshot, so a listener added from inside onInit is not called in
     * that same pass.
     */
    CopyOnWriteArraySet<InitListener> listeners = new CopyOnWriteArraySet<>();
    private JWPlayerView playerView;
    private WebView webView;
    private PlayerCore playerCore;
    /**
     * Source of nearly every getter result: the getters return its fields directly and never query
     * the player, so they report whatever the tracker last recorded. setup and setControls are the
     * only methods here that write to it.
     */
    private PlaybackStateTracker playerState;
    /**
     * Holds the fullscreen handler slot and the container view that setFullscreenHandler attaches
     * a new handler to.
     */
    private FullscreenController messageBridge;
    /**
     * Holds the metadata map behind getExternalMetadata and the listener collection that the
     * EXTERNAL_METADATA registration cases add to and remove from.
     */
    private PendingIntentCallbackProxy externalMetadata;
    /**
     * Target of playlistItem and next; both pass through to it unchanged.
     */
    private PlaylistController seekController;
    private ListenerRegistry timedMetadataList;
    /**
     * Holds a single playlist item click listener, which the two callback listener methods write
     * directly.
     */
    private PlaylistItemCallbackController relatedMediaController;
    private MetadataDispatcher eventMessageList;
    private final AdClickHandler playlistController;
    private RelatedPlayerApi playbackController;
    private final MuteController volumeController;
    private PreloadController adClient;
    private ViewRegistry playerSettings;
    private PlayerDependencies adsConfig;
    AdController playerInternal;
    private ErrorEventBridge audioTrackController;
    ViewableEventRouter uiController;
    private PlaybackEventDispatcher playbackEvents;
    private AdEventDispatcher adEvents;
    private AudioTrackEventDispatcher audioEvents;
    private BufferEventDispatcher bufferEvents;
    private CaptionsEventDispatcher captionEvents;
    private ControlsEventDispatcher controlsEvents;
    private MetadataEventDispatcher metadataEvents;
    private PlaylistEventDispatcher playlistEvents;
    private QualityEventDispatcher qualityEvents;
    private PlaybackEventRouter relatedEvents;
    private ClickEventRouter sharingEvents;
    private MediaSourceEventDispatcher pipEvents;
    private SeekEventRouter seekEvents;
    ViewableEventRouter viewableEvents;
    private VolumeEventRouter volumeEvents;
    private SetupEventDispatcher readyEvents;
    private FullscreenEventRouter fullscreenEvents;
    private CastEventDispatcher castEvents;
    private UiComponentManager uiLayer;
    private ControlsVisibilityController controlsView;
    ControlsPresenter controlsPresenter;
    PictureInPictureHandler pipHandler;
    ProviderAnalyticsBinder analyticsBridge;
    private final QualitySelector qualityBridge;
    private final AudioTrackSelector audioTrackSelector;
    private final SubtitlesTrackSelector languageController;
    private final PlayerControls playerControls;
    private final WebPlayerLoader startupTask;
    private final ScriptBridgeHolder scriptRunner;
    /**
     * Assigned by a task the constructor posts to the main handler, so it stays null until that
     * task has run.
     */
    private PrivateLifecycleObserverPi lifecycleObserver;
    /**
     * Read when the host stops; set by the background audio service connection.
     */
    boolean backgroundAudioAllowed;

    /**
     * Uses mainHandler and playerStartup before returning, so neither may be null. When the
     * constructor runs on the handler's own thread, both posted tasks run only after it returns,
     * so onInit reaches the listeners before the lifecycle observer exists and before loading has
     * begun.
     */
    public PlayerApiImpl(Lifecycle lifecycleOwner, Handler mainHandler, JWPlayerView playerView, WebView webView, PlayerCore playerCore, WebPlayerLoader playerStartup, PlaybackStateTracker playerState, FullscreenController messageBridge, PendingIntentCallbackProxy externalMetadata, ListenerRegistry timedMetaList, PlaylistItemCallbackController playlistItemController, MetadataDispatcher eventMessageList, PreloadController preloadController, ViewRegistry viewRegistry, PlayerDependencies adMediaClient, AdController adMediaController, ErrorEventBridge trackController, ViewableEventRouter uiController, PlaybackEventDispatcher playbackEventDispatcher, AdEventDispatcher adEventDispatcher,
                         AudioTrackEventDispatcher audioTrackEventDispatcher, BufferEventDispatcher bufferEventDispatcher, CaptionsEventDispatcher captionsEventDispatcher, ControlsEventDispatcher controlsEventDispatcher, MetadataEventDispatcher metadataEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher, QualityEventDispatcher qualityEventDispatcher, PlaybackEventRouter relatedEventRouter, ClickEventRouter sharingEventRouter, MediaSourceEventDispatcher pipEventDispatcher, SeekEventRouter seekEventRouter, ViewableEventRouter viewableEventRouter, VolumeEventRouter volumeEventRouter, SetupEventDispatcher setupEventDispatcher,
                         FullscreenEventRouter fullscreenEventRouter, CastEventDispatcher castEventDispatcher, UiComponentManager uiManager, ControlsVisibilityController controlsVisibilityController, ControlsPresenter controlsPresenter, PictureInPictureHandler pipHandler, ProviderAnalyticsBinder analyticsBridge,
                         PlaylistController seekController, ScriptBridgeHolder scriptRunner, AdClickHandler playlistController, QualitySelector qualityBridge, AudioTrackSelector audioTrackSelector, SubtitlesTrackSelector languageController, RelatedPlayerApi playbackController, MuteController volumeController, PlayerControls playbackControls) {

        this.mainHandler = mainHandler;
        this.playerView = playerView;
        this.webView = webView;

        this.playerCore = playerCore;
        this.startupTask = playerStartup;
        this.playerState = playerState;
        this.messageBridge = messageBridge;
        this.externalMetadata = externalMetadata;
        this.seekController = seekController;
        this.scriptRunner = scriptRunner;
        this.timedMetadataList = timedMetaList;
        this.relatedMediaController = playlistItemController;
        this.eventMessageList = eventMessageList;
        this.playlistController = playlistController;
        this.playbackController = playbackController;
        this.volumeController = volumeController;
        this.adClient = preloadController;
        this.playerSettings = viewRegistry;
        this.adsConfig = adMediaClient;
        this.playerInternal = adMediaController;
        this.audioTrackController = trackController;
        this.uiController = uiController;

        this.playbackEvents = playbackEventDispatcher;
        this.adEvents = adEventDispatcher;
        this.audioEvents = audioTrackEventDispatcher;
        this.bufferEvents = bufferEventDispatcher;
        this.captionEvents = captionsEventDispatcher;
        this.controlsEvents = controlsEventDispatcher;
        this.metadataEvents = metadataEventDispatcher;
        this.playlistEvents = playlistEventDispatcher;
        this.qualityEvents = qualityEventDispatcher;
        this.relatedEvents = relatedEventRouter;
        this.sharingEvents = sharingEventRouter;
        this.pipEvents = pipEventDispatcher;
        this.seekEvents = seekEventRouter;
        this.viewableEvents = viewableEventRouter;
        this.volumeEvents = volumeEventRouter;
        this.readyEvents = setupEventDispatcher;
        this.fullscreenEvents = fullscreenEventRouter;
        this.castEvents = castEventDispatcher;
        this.uiLayer = uiManager;
        this.controlsView = controlsVisibilityController;
        this.controlsPresenter = controlsPresenter;
        this.pipHandler = pipHandler;
        this.analyticsBridge = analyticsBridge;
        this.qualityBridge = qualityBridge;
        this.audioTrackSelector = audioTrackSelector;
        this.languageController = languageController;
        this.playerControls = playbackControls;

        // The two tasks are posted to the same handler in this order, so the observer is created
        // before loadPlayer starts.
        mainHandler.post(() -> createLifecycleObserver(lifecycleOwner));
        mainHandler.post(playerStartup::loadPlayer);

        // adMediaClient is the only init listener added here, so the notifyListeners call below
        // invokes its onInit once, synchronously, on the constructing thread.
        listeners.add(adMediaClient);
        notifyListeners();
    }

    /**
     * Calls onInit on each registered listener in the set's iteration order. With an empty set
     * nothing happens. A listener added during the loop is not visited, because the copy-on-write
     * iterator works on a snapshot.
     */
    private void notifyListeners() {
        for (InitListener listener : listeners) {
            listener.onInit();
        }
    }

    /**
     * Runs from the task that enterPictureInPictureMode posts, so it executes on the main
     * handler's thread. The same attach call made with two nulls in clearActionBar detaches them
     * again.
     */
    private void setupActionBar(Activity activity, ActionBar actionBar) {
        pipHandler.attachActivity(activity, actionBar);
    }

    /**
     * Builds the observer around the given lifecycle with this instance as its target. It runs
     * only from the constructor's first posted task.
     */
    private void createLifecycleObserver(Lifecycle lifecycleOwner) {
        lifecycleObserver = new PrivateLifecycleObserverPi(lifecycleOwner, this);
    }

    /**
     * Detaches by passing null for both the activity and the action bar. Runs from the task that
     * exitPictureInPictureMode posts.
     */
    private void clearActionBar() {
        pipHandler.attachActivity(null, null);
    }

    @Override
    public final PlaybackState getState() {
        return playerState.state;
    }

    @Override
    public final double getPosition() {
        return playerState.position;
    }

    @Override
    public final double getPlaybackRate() {
        return playerState.playbackRate;
    }

    @Override
    public final double getDuration() {
        return playerState.duration;
    }

    /**
     * No copy is made here, so the caller receives the tracker's own list reference. The same
     * holds for the audio track, caption and playlist getters below.
     */
    @Override
    public final List<QualityLevel> getQualityLevels() {
        return playerState.qualityLevels;
    }

    @Override
    public final int getCurrentQuality() {
        return playerState.qualityIndex;
    }

    @Override
    public final int getVolume() {
        return playerState.volume;
    }

    @Override
    public final boolean getMute() {
        return playerState.muted;
    }

    @Override
    public final boolean getControls() {
        return playerState.controlsContainerVisible;
    }

    @Override
    public final QualityChangeEvent getVisualQuality() {
        return playerState.visualQuality;
    }

    @Override
    public final List<AudioTrack> getAudioTracks() {
        return playerState.audioTracks;
    }

    @Override
    public final int getCurrentAudioTrack() {
        return playerState.audioTrackIndex;
    }

    @Override
    public final List<Caption> getCaptionsList() {
        return playerState.captions;
    }

    @Override
    public final int getCurrentCaptions() {
        return playerState.captionIndex;
    }

    @Override
    public final int getPlaylistIndex() {
        return playerState.playlistIndex;
    }

    @Override
    public final List<PlaylistItem> getPlaylist() {
        return playerState.playlist;
    }

    /**
     * Returns null only when the tracker holds no playlist. Otherwise List.get applies, so an
     * index outside 0 to size minus one throws IndexOutOfBoundsException; for example, index 3 on
     * a three-item playlist throws.
     */
    @Override
    public final PlaylistItem getPlaylistItem(int index) {
        List<PlaylistItem> l = playerState.playlist;
        return l != null ? l.get(index) : null;
    }

    @Override
    public final PlaylistItem getPlaylistItem() {
        // Reads the tracker's current item field rather than indexing the playlist by
        // playlistIndex, so the two getters can disagree if the tracker records them at different
        // moments.
        return playerState.currentItem;
    }

    @Override
    public final int getCurrentAdIndex() {
        return playerState.currentAdIndex;
    }

    @Override
    public final double getAdPosition() {
        return playerState.bufferPosition;
    }

    /**
     * Joins a fixed version prefix and the build revision with a plus sign; no tracker state is
     * involved.
     */
    @Override
    public final String getVersionCode() {
        return "4.6.1+" + BuildInfo.revision;
    }

    @Override
    public final boolean isControlBarVisible() {
        return playerState.controlBarVisible;
    }

    @Override
    public final PlayerConfig getConfig() {
        return playerState.config;
    }

    @Override
    public final boolean isCasting() {
        return playerState.casting;
    }

    /**
     * Looks the element up in the manager's component map. An unregistered element gives null, and
     * so does an element that is registered with a null value, since both branches end in null.
     */
    @Override
    public final UiComponent getUiComponent(PlayerUiElement b) {
        UiComponentManager manager = uiLayer;
        if (manager.components.containsKey(b)) {
            return manager.components.get(b);
        }
        return null;
    }

    @Override
    @NonNull
    public final PreloadController getPreloadController() {
        return adClient;
    }

    @Override
    public final ViewRegistry getViewRegistry() {
        return playerSettings;
    }

    /**
     * No range check is done here; the index goes to the playlist controller unchanged.
     */
    @Override
    public final void playlistItem(int index) {
        seekController.playlistItem(index);
    }

    /**
     * The two controller toggles only call setOpen on playbackController: disable passes false and
     * enable passes true.
     */
    @Override
    public final void disableController() {
        playbackController.setOpen(false);
    }

    @Override
    public final void enableController() {
        playbackController.setOpen(true);
    }

    /**
     * The position is passed through unchanged as a double, with no clamping against getDuration
     * here.
     */
    @Override
    public final void seek(double position) {
        playerControls.seek(position);
    }

    @Override
    public final void next() {
        seekController.next();
    }

    @Override
    public final void clickAd() {
        playlistController.openAdClickUrl();
    }

    /**
     * Sends a fixed script call string over the shared script bridge. The two true flags are the
     * same ones used by every script call in this class; playAd also passes a license feature.
     */
    @Override
    public final void skipAd() {
        scriptRunner.bridge.sendAdEvent("playerInstance.skipAd();", true, true);
    }

    @Override
    public final void stop() {
        playerControls.stop();
    }

    /**
     * Builds the call in two format steps. Index 2 first gives setCurrentQuality(2); and then
     * playerInstance.setCurrentQuality(2);. %s prints the boxed Integer as a plain decimal, so a
     * negative index passes through as, for example, setCurrentQuality(-1);.
     */
    @Override
    public final void setCurrentQuality(int index) {
        QualitySelector selector = qualityBridge;
        String call = String.format("setCurrentQuality(%s);", Integer.valueOf(index));
        selector.bridge.sendAdEvent(String.format("playerInstance.%s", call), true, true);
    }

    @Override
    public final void setCurrentAudioTrack(int index) {
        audioTrackSelector.setAudioTrack(index);
    }

    /**
     * Applies the locale to whichever media provider is active at call time. A provider that
     * becomes active later does not receive it through this method.
     */
    @Override
    public final void setLocale(Locale l) {
        languageController.player.getActiveProvider().setLocale(l);
    }

    /**
     * The local player switches first. The cast session is only told when it holds active media.
     */
    @Override
    public final void setCurrentCaptions(int id) {
        // Only the id is passed on; no range check against the captions list is done here.
        languageController.setSubtitlesTrack2(id);
    }

    @Override
    @Deprecated
    public final void legacyStart() {}

    @Override
    public final void removePlaylistItemCallbackListener() {
        PlaylistItemCallbackController controller = relatedMediaController;
        // Clears the listener field directly on the controller, whether or not one was set.
        controller.playlistItemListener = null;
    }

    @Override
    public final boolean isInPictureInPictureMode() {
        // Answered by the PiP handler, not by the state tracker.
        return pipHandler.isInPipMode();
    }

    @Override
    public final void pause() {
        playerControls.pause();
    }

    @Override
    public final void allowBackgroundAudio(boolean allowed) {
        // Only stores the flag. Nothing is sent to the player, the service or the handler at call
        // time.
        backgroundAudioAllowed = allowed;
    }

    @Override
    public final void play() {
        playerControls.play();
    }

    /**
     * A null listener clears the field, the same as removePlaylistItemCallbackListener.
     */
    @Override
    public final void setPlaylistItemCallbackListener(PlaylistListeners.PlaylistItemClickListener l) {
        PlaylistItemCallbackController controller = relatedMediaController;
        if (l == null) {
            controller.playlistItemListener = null;
            return;
        }
        // A non-null listener replaces any previous one, because the controller holds a single
        // slot.
        controller.playlistItemListener = l;
    }

    @Override
    public final boolean isPictureInPictureEnabled() {
        return pipHandler.isPipSupported();
    }

    @Override
    public final boolean isPictureInPictureSupported() {
        return pipHandler.isPipSupported();
    }

    @Override
    public final void setPipOnBackground(boolean enabled) {
        // Stores the preference in the PiP handler; no mode change is started here.
        pipHandler.setPipAllowed(enabled);
    }

    @Override
    public final void setForceControlsVisibility(boolean v) {
        // While forced, the controls are shown and no auto-hide runs; releasing starts the hide
        // countdown.
        ControlsVisibilityController controller = controlsView;
        controller.setUserInteracting(v);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean operatingInPictureInPictureMode, Configuration newConfig) {
        // Only the mode flag reaches the PiP handler; the configuration argument is not passed on.
        pipHandler.onPipModeChanged(operatingInPictureInPictureMode);
    }


    @Override
    public final void setPlaybackRate(double f) {
        // Narrows the double to a float before handing it on. 1.25 survives exactly, while 1.1
        // becomes the nearest float value.
        playerControls.setPlaybackRate((float) f);
    }

    @Override
    public final void setFullscreenHandler(FullscreenHandler v) {
        // The handler is stored in the controller first, and attach is then called on it. The new
        // handler therefore has to be non-null, and it is bound to the controller's existing
        // container.
        FullscreenController manager = messageBridge;
        manager.fullscreenHandler = v;
        v.attach(manager.container);
    }

    @Override
    public final void setFullscreen(boolean fullscreen, boolean allowRotation) {
        // The rotation flag is applied only when a fullscreen handler has been set. It is applied
        // before the core switch, so the handler already holds the new flag when the switch
        // happens.
        FullscreenHandler handler = messageBridge.fullscreenHandler;
        if (handler != null) {
            handler.setAllowRotation(allowRotation);
        }
        PlayerCore core = playerCore;
        // The core's fullscreen controller changes state first. The same flag is then written as a
        // fullscreen property on the object that the bridge provider returns.
        core.fullscreenController.setFullscreen(fullscreen);
        core.jsBridgeProvider.get().setProperty("fullscreen", fullscreen);
    }

    @Override
    public final void setAnalyticsListener(AnalyticsListener listener) {
        // Stores the listener on the binder before rebinding, because the final line reads it back
        // from binder.listener rather than from the argument.
        ProviderAnalyticsBinder binder = analyticsBridge;
        binder.listener = listener;
        MediaProvider player = binder.provider.getActiveProvider();
        MediaProvider previous = binder.currentProvider;
        // Detaches the listener from the provider bound last time, so that a provider switch
        // leaves only the active provider reporting. When the active provider is the same one, it
        // is cleared and then bound again.
        if (previous != null) {
            previous.getSessionInfo().setAnalyticsListener(null);
        }
        binder.currentProvider = player;
        // Binds to whichever provider is active now, which must not be null. A null listener
        // clears both the old and the new provider.
        player.getSessionInfo().setAnalyticsListener(binder.listener);
    }

    @Override
    public final void setAdsForDraw(boolean forDraw) {
        // Only sets a flag on the core; nothing else happens at call time.
        playerCore.adsForDraw = forDraw;
    }

    /**
     * Routes each public event type to one dispatcher and one internal event constant, and returns
     * that dispatcher's result. For example, AD_TIME goes to adEvents with AdEvent2.AD_TIME. This
     * mapping must stay identical to the one in removeListener, or a removal will look in a
     * different place from the add.
     */
    @Override
    public final boolean addListener(@NonNull PlayerEventType eventType, @NonNull EventMarker listener) {
        switch (eventType) {
            case READY:
                return readyEvents.addListener(SetupEvent.READY, listener);
            case SETUP_ERROR:
                return readyEvents.addListener(SetupEvent.SETUP_ERROR, listener);
            case PLAY:
                return playbackEvents.addListener(PlaybackEvent.PLAY, listener);
            case PAUSE:
                return playbackEvents.addListener(PlaybackEvent.PAUSE, listener);
            case BUFFER:
                return playbackEvents.addListener(PlaybackEvent.BUFFER, listener);
            case BUFFER_CHANGE:
                return bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, listener);
            case IDLE:
                return playbackEvents.addListener(PlaybackEvent.IDLE, listener);
            case COMPLETE:
                return playbackEvents.addListener(PlaybackEvent.COMPLETE, listener);
            case ERROR:
                return playbackEvents.addListener(PlaybackEvent.ERROR, listener);
            case META:
                return metadataEvents.addListener(MetadataEvent.META, listener);
            case PLAYBACK_RATE_CHANGED:
                return playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, listener);
            case METADATA_CUE_PARSED:
                return metadataEvents.addListener(MetadataEvent.METADATA_CUE_PARSED, listener);
            case PLAYLIST_COMPLETE:
                return playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
            case PLAYLIST:
                return playlistEvents.addListener(PlaylistEvent.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, listener);
            case LEVELS:
                return qualityEvents.addListener(QualityEvent.LEVELS, listener);
            case LEVELS_CHANGED:
                return qualityEvents.addListener(QualityEvent.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return qualityEvents.addListener(QualityEvent.VISUAL_QUALITY, listener);
            case CAPTIONS_LIST:
                return captionEvents.addListener(CaptionsEvent.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return captionEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, listener);
            case MUTE:
                return volumeEvents.addListener(VolumeEvent.MUTE, listener);
            case VOLUME:
                return volumeEvents.addListener(VolumeEvent.VOLUME, listener);
            case CAST:
                return castEvents.addListener(CastEvent.CAST, listener);
            case SEEK:
                return seekEvents.addListener(SeekEvent.SEEK, listener);
            case SEEKED:
                return seekEvents.addListener(SeekEvent.SEEKED, listener);
            case TIME:
                return seekEvents.addListener(SeekEvent.TIME, listener);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.addListener(AudioEvent.AUDIO_TRACK_CHANGED, listener);
            case AUDIO_TRACKS:
                return audioEvents.addListener(AudioEvent.AUDIO_TRACKS, listener);
            case FIRST_FRAME:
                return playbackEvents.addListener(PlaybackEvent.FIRST_FRAME, listener);
            case CONTROLS:
                return controlsEvents.addListener(ControlsEvent.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return controlsEvents.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, listener);
            case DISPLAY_CLICK:
                return controlsEvents.addListener(ControlsEvent.DISPLAY_CLICK, listener);
            case FULLSCREEN:
                return fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, listener);
            case WARNING:
                return playbackEvents.addListener(PlaybackEvent.WARNING, listener);
            // The picture-in-picture types map to PanelEvent, the related types to DrawerEvent and
            // the sharing types to ViewEvent constants, each on its own router.
            case PIP_OPEN:
                return pipEvents.addListener(PanelEvent.OPEN, listener);
            case PIP_CLOSE:
                return pipEvents.addListener(PanelEvent.CLOSE, listener);
            case VIEWABLE:
                return viewableEvents.addListener(ViewableEvent.VIEWABLE, listener);
            case RELATED_PLAY:
                return relatedEvents.addListener(DrawerEvent.PLAY, listener);
            case RELATED_CLOSE:
                return relatedEvents.addListener(DrawerEvent.CLOSE, listener);
            case RELATED_OPEN:
                return relatedEvents.addListener(DrawerEvent.OPEN, listener);
            case SHARING_OPEN:
                return sharingEvents.addListener(ViewEvent.OPEN, listener);
            case SHARING_CLOSE:
                return sharingEvents.addListener(ViewEvent.CLOSE, listener);
            case SHARING_CLICK:
                return sharingEvents.addListener(ViewEvent.CLICK, listener);
            // This case bypasses the dispatchers. The listener is cast to the playlist change
            // listener interface and added to the proxy's listener collection, so a listener that
            // does not implement that interface throws ClassCastException.
            case EXTERNAL_METADATA:
                PendingIntentCallbackProxy manager = this.externalMetadata;
                PlaylistListeners.PlaylistChangeListener typedListener = (PlaylistListeners.PlaylistChangeListener) listener;
                return manager.listeners.add(typedListener);
            case AD_SKIPPED:
                return adEvents.addListener(AdEvent2.AD_SKIPPED, listener);
            case AD_ERROR:
                return adEvents.addListener(AdEvent2.AD_ERROR, listener);
            case AD_WARNING:
                return adEvents.addListener(AdEvent2.AD_WARNING, listener);
            case AD_META:
                return adEvents.addListener(AdEvent2.AD_META, listener);
            case AD_PAUSE:
                return adEvents.addListener(AdEvent2.AD_PAUSE, listener);
            case AD_PLAY:
                return adEvents.addListener(AdEvent2.AD_PLAY, listener);
            case AD_SCHEDULE:
                return adEvents.addListener(AdEvent2.AD_SCHEDULE, listener);
            case AD_BREAK_START:
                return adEvents.addListener(AdEvent2.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return adEvents.addListener(AdEvent2.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return adEvents.addListener(AdEvent2.AD_BREAK_IGNORED, listener);
            case AD_COMPLETE:
                return adEvents.addListener(AdEvent2.AD_COMPLETE, listener);
            case AD_COMPANIONS:
                return adEvents.addListener(AdEvent2.AD_COMPANIONS, listener);
            case AD_REQUEST:
                return adEvents.addListener(AdEvent2.AD_REQUEST, listener);
            case AD_CLICK:
                return adEvents.addListener(AdEvent2.AD_CLICK, listener);
            case AD_STARTED:
                return adEvents.addListener(AdEvent2.AD_STARTED, listener);
            case AD_TIME:
                return adEvents.addListener(AdEvent2.AD_TIME, listener);
            case AD_IMPRESSION:
                return adEvents.addListener(AdEvent2.AD_IMPRESSION, listener);
            case AD_VIEWABLE_IMPRESSION:
                return adEvents.addListener(AdEvent2.AD_VIEWABLE_IMPRESSION, listener);
            case BEFORE_PLAY:
                return adEvents.addListener(AdEvent2.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return adEvents.addListener(AdEvent2.BEFORE_COMPLETE, listener);
            // Like EXTERNAL_METADATA, the two metadata types cast the listener to a specific
            // listener interface and add it straight to a registry's collection, returning that
            // collection's add result.
            case IN_PLAYLIST_TIMED_METADATA:
                return timedMetadataList.listeners.add((PlaylistListeners.PlaylistLoadListener) listener);
            case EVENT_MESSAGE_METADATA:
                return eventMessageList.listeners.add((PlaylistListeners.PlaylistItemsListener) listener);
            // Any event type without a case is refused with false rather than an exception.
            default:
                return false;
        }
    }

    /**
     * Mirrors the addListener mapping case for case, so a listener is removed from exactly the
     * dispatcher and constant it was added under. The three direct-collection cases use the same
     * casts as addListener.
     */
    @Override
    public final boolean removeListener(@NonNull PlayerEventType eventType, @NonNull EventMarker listener) {
        switch (eventType) {
            case READY:
                return readyEvents.removeListener(SetupEvent.READY, listener);
            case SETUP_ERROR:
                return readyEvents.removeListener(SetupEvent.SETUP_ERROR, listener);
            case PLAY:
                return playbackEvents.removeListener(PlaybackEvent.PLAY, listener);
            case PAUSE:
                return playbackEvents.removeListener(PlaybackEvent.PAUSE, listener);
            case BUFFER:
                return playbackEvents.removeListener(PlaybackEvent.BUFFER, listener);
            case BUFFER_CHANGE:
                return bufferEvents.removeListener(BufferEvent.BUFFER_CHANGE, listener);
            case IDLE:
                return playbackEvents.removeListener(PlaybackEvent.IDLE, listener);
            case COMPLETE:
                return playbackEvents.removeListener(PlaybackEvent.COMPLETE, listener);
            case ERROR:
                return playbackEvents.removeListener(PlaybackEvent.ERROR, listener);
            case META:
                return metadataEvents.removeListener(MetadataEvent.META, listener);
            case PLAYBACK_RATE_CHANGED:
                return playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, listener);
            case METADATA_CUE_PARSED:
                return metadataEvents.removeListener(MetadataEvent.METADATA_CUE_PARSED, listener);
            case PLAYLIST_COMPLETE:
                return playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
            case PLAYLIST:
                return playlistEvents.removeListener(PlaylistEvent.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, listener);
            case LEVELS:
                return qualityEvents.removeListener(QualityEvent.LEVELS, listener);
            case LEVELS_CHANGED:
                return qualityEvents.removeListener(QualityEvent.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return qualityEvents.removeListener(QualityEvent.VISUAL_QUALITY, listener);
            case CAPTIONS_LIST:
                return captionEvents.removeListener(CaptionsEvent.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return captionEvents.removeListener(CaptionsEvent.CAPTIONS_CHANGED, listener);
            case MUTE:
                return volumeEvents.removeListener(VolumeEvent.MUTE, listener);
            case VOLUME:
                return volumeEvents.removeListener(VolumeEvent.VOLUME, listener);
            case CAST:
                return castEvents.removeListener(CastEvent.CAST, listener);
            case SEEK:
                return seekEvents.removeListener(SeekEvent.SEEK, listener);
            case SEEKED:
                return seekEvents.removeListener(SeekEvent.SEEKED, listener);
            case TIME:
                return seekEvents.removeListener(SeekEvent.TIME, listener);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.removeListener(AudioEvent.AUDIO_TRACK_CHANGED, listener);
            case AUDIO_TRACKS:
                return audioEvents.removeListener(AudioEvent.AUDIO_TRACKS, listener);
            case FIRST_FRAME:
                return playbackEvents.removeListener(PlaybackEvent.FIRST_FRAME, listener);
            case CONTROLS:
                return controlsEvents.removeListener(ControlsEvent.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return controlsEvents.removeListener(ControlsEvent.CONTROLBAR_VISIBILITY, listener);
            case DISPLAY_CLICK:
                return controlsEvents.removeListener(ControlsEvent.DISPLAY_CLICK, listener);
            case FULLSCREEN:
                return fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, listener);
            case WARNING:
                return playbackEvents.removeListener(PlaybackEvent.WARNING, listener);
            case PIP_OPEN:
                return pipEvents.removeListener(PanelEvent.OPEN, listener);
            case PIP_CLOSE:
                return pipEvents.removeListener(PanelEvent.CLOSE, listener);
            case VIEWABLE:
                return viewableEvents.removeListener(ViewableEvent.VIEWABLE, listener);
            case AD_SKIPPED:
                return adEvents.removeListener(AdEvent2.AD_SKIPPED, listener);
            case RELATED_PLAY:
                return relatedEvents.removeListener(DrawerEvent.PLAY, listener);
            case RELATED_CLOSE:
                return relatedEvents.removeListener(DrawerEvent.CLOSE, listener);
            case RELATED_OPEN:
                return relatedEvents.removeListener(DrawerEvent.OPEN, listener);
            case SHARING_OPEN:
                return sharingEvents.removeListener(ViewEvent.OPEN, listener);
            case SHARING_CLOSE:
                return sharingEvents.removeListener(ViewEvent.CLOSE, listener);
            case SHARING_CLICK:
                return sharingEvents.removeListener(ViewEvent.CLICK, listener);
            case EXTERNAL_METADATA:
                PendingIntentCallbackProxy manager = this.externalMetadata;
                PlaylistListeners.PlaylistChangeListener typedListener = (PlaylistListeners.PlaylistChangeListener) listener;
                return manager.listeners.remove(typedListener);
            case AD_ERROR:
                return adEvents.removeListener(AdEvent2.AD_ERROR, listener);
            case AD_WARNING:
                return adEvents.removeListener(AdEvent2.AD_WARNING, listener);
            case AD_META:
                return adEvents.removeListener(AdEvent2.AD_META, listener);
            case AD_PAUSE:
                return adEvents.removeListener(AdEvent2.AD_PAUSE, listener);
            case AD_PLAY:
                return adEvents.removeListener(AdEvent2.AD_PLAY, listener);
            case AD_SCHEDULE:
                return adEvents.removeListener(AdEvent2.AD_SCHEDULE, listener);
            case AD_BREAK_START:
                return adEvents.removeListener(AdEvent2.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return adEvents.removeListener(AdEvent2.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return adEvents.removeListener(AdEvent2.AD_BREAK_IGNORED, listener);
            case AD_COMPLETE:
                return adEvents.removeListener(AdEvent2.AD_COMPLETE, listener);
            case AD_COMPANIONS:
                return adEvents.removeListener(AdEvent2.AD_COMPANIONS, listener);
            case AD_REQUEST:
                return adEvents.removeListener(AdEvent2.AD_REQUEST, listener);
            case AD_CLICK:
                return adEvents.removeListener(AdEvent2.AD_CLICK, listener);
            case AD_STARTED:
                return adEvents.removeListener(AdEvent2.AD_STARTED, listener);
            case AD_TIME:
                return adEvents.removeListener(AdEvent2.AD_TIME, listener);
            case AD_IMPRESSION:
                return adEvents.removeListener(AdEvent2.AD_IMPRESSION, listener);
            case AD_VIEWABLE_IMPRESSION:
                return adEvents.removeListener(AdEvent2.AD_VIEWABLE_IMPRESSION, listener);
            case BEFORE_PLAY:
                return adEvents.removeListener(AdEvent2.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return adEvents.removeListener(AdEvent2.BEFORE_COMPLETE, listener);
            case IN_PLAYLIST_TIMED_METADATA:
                return timedMetadataList.listeners.remove((PlaylistListeners.PlaylistLoadListener) listener);
            case EVENT_MESSAGE_METADATA:
                return eventMessageList.listeners.remove((PlaylistListeners.PlaylistItemsListener) listener);
            default:
                return false;
        }
    }

    @Override
    public final boolean removeListeners(@NonNull EventMarker listener, @NonNull PlayerEventType... eventTypes) {
        // Starts at true, so an empty eventTypes array returns true.
        boolean success = true;
        for (PlayerEventType e : eventTypes) {
            // removeListener is evaluated before the && so every type is still tried after a
            // failure. For [PLAY, an unmapped type, PAUSE], success goes true, false, false, PAUSE
            // is still removed, and the result is false.
            success = removeListener(e, listener) && success;
        }

        return success;
    }

    @Override
    public final boolean addListeners(@NonNull EventMarker listener, @NonNull PlayerEventType... eventTypes) {
        // Same accumulation as removeListeners: with an empty array the result is true.
        boolean success = true;
        for (PlayerEventType e : eventTypes) {
            // addListener runs before the && so a failed add does not skip the remaining types.
            // The result is true only when every add returned true.
            success = addListener(e, listener) && success;
        }

        return success;
    }

    @Override
    public final void removeAllListeners(@NonNull EventMarker listener) {
        // Tries removal for every enum constant, including those the switch answers with false,
        // and ignores each result. The method therefore reports nothing about what was actually
        // registered.
        for (PlayerEventType type : PlayerEventType.values()) {
            removeListener(type, listener);
        }
    }

    /**
     * The state tracker gets the config first, so getConfig already returns it while the presenter
     * and the core apply it. The presenter takes the config's UI settings, and is refreshed before
     * the core applies the config.
     */
    @Override
    public final void setup(@NonNull PlayerConfig config) {
        // Written first so that code reached from the steps below already sees this config through
        // getConfig.
        playerState.config = config;
        ControlsPresenter presenter = controlsPresenter;
        // The controls get the config before the UI settings are copied and before refresh runs.
        presenter.ui.applyConfig(config);
        // Replaces the presenter's visible layers with the config's displayed elements, so
        // getUiConfig must return a non-null value.
        presenter.visibility.visibleLayers = config.getUiConfig().getDisplayedElements();
        presenter.refresh();
        // The core applies the config last, after the presenter has been refreshed.
        playerCore.applyConfig(config);
    }

    /**
     * Showing also shows every control at once. The cached state is updated, and the presenter
     * shows or hides the controls container from it.
     */
    @Override
    public final void setControls(boolean visible) {
        // The hide timer is enabled only when showing. Hiding leaves the timer setting as it was.
        if (visible) {
            controlsView.setHideTimerEnabled(true);
        }
        // The tracker is updated before the presenter refresh, so getControls already returns the
        // new value when refresh runs.
        playerState.setControlsContainerVisible(visible);
        // Reads the config stored by setup. If setup has not run, the config is null and this line
        // throws NullPointerException.
        controlsPresenter.visibility.visibleLayers = playerState.config.getUiConfig().getDisplayedElements();
        controlsPresenter.refresh();
    }

    @Override
    public final void playAd(String... arguments) {
        ScriptBridgeHolder bridge = scriptRunner;
        // Each argument goes into a JSON array, whose string form quotes and escapes it. ("a",
        // "b") gives playerInstance.playAd(["a","b"]);, and no arguments give
        // playerInstance.playAd([]);.
        JSONArray array = new JSONArray();
        for (String argument : arguments) {
            array.put(argument);
        }
        String call = String.format("playerInstance.playAd(%s);", array);
        // This is the only script call here that also passes a license feature, ADS, alongside the
        // usual two flags.
        bridge.bridge.sendAdEvent(call, true, true, LicenseFeature.ADS);
    }

    @Override
    public final void setVttCueListener(StringListener l) {
        // Replaces the renderer's single cue listener; a later call overrides an earlier one.
        playerCore.captionsRenderer.vttCueListener = l;
    }

    @Override
    public final void pauseAd(boolean pause) {
        // Chooses between two literal script calls, so the flag appears as the word true or false
        // in the sent string.
        if (pause) {
            scriptRunner.bridge.sendAdEvent("playerInstance.pauseAd(true);", true, true);
            return;
        }
        scriptRunner.bridge.sendAdEvent("playerInstance.pauseAd(false);", true, true);
    }

    @Override
    @Deprecated
    public final void legacyStop() {}

    @Override
    public final void setExternalMetadata(List<ExternalMetadata> data) {
        // Hands the list to the proxy as given. getExternalMetadata later reports the keys of the
        // proxy's metadata map.
        externalMetadata.setExternalMetadata(data);
    }

    @Override
    public final void setLanguage(String languageTag) {
        SubtitlesTrackSelector selector = languageController;
        // Parses a language tag, so "pt-BR" becomes the Portuguese locale for Brazil. It then
        // takes the same active-provider path as setLocale. forLanguageTag does not throw on an
        // ill-formed tag; it keeps only the parts it can parse.
        Locale locale = Locale.forLanguageTag(languageTag);
        selector.player.getActiveProvider().setLocale(locale);
    }

    @Override
    public final List<ExternalMetadata> getExternalMetadata() {
        // Returns null only when no proxy was supplied.
        PendingIntentCallbackProxy manager = externalMetadata;
        if (manager == null) {
            return null;
        } else {
            // Builds a new list from the map's keys on each call, in the key set's iteration
            // order. Changes to the returned list do not reach the map.
            return new ArrayList<>(manager.metadata.keySet());
        }
    }

    @Override
    public final void setVolume(int volume) {
        // The int is boxed as a Float before formatting, so 50 is sent as
        // playerInstance.setVolume(50.0);. There is no range check on the volume here.
        volumeController.bridge.sendAdEvent(String.format("playerInstance.setVolume(%s);", Float.valueOf(volume)), true, true);
    }

    @Override
    public final void toggleMute() {
        // Inverts the tracker's cached muted flag, so a cached false leads to setMuted(true). If
        // the tracker has not yet recorded a previous change, the toggle is based on the older
        // value.
        volumeController.setMuted(!getMute());
    }

    @Override
    public final void setMute(boolean value) {
        volumeController.setMuted(value);
    }

    @Override
    public final void setPipSourceRectHint(Rect bounds) {
        // Forwarded to the PiP handler unchanged.
        pipHandler.setSourceRectHint(bounds);
    }

    @Override
    public final void setPipAspectRatio(Rational aspectRatio) {
        pipHandler.setAspectRatio(aspectRatio);
    }

    @Override
    public final boolean exitPictureInPictureMode() {
        // The detach runs later on the main handler's thread, so true is returned before it has
        // happened and whatever the outcome.
        mainHandler.post(this::clearActionBar);
        return true;
    }

    @Override
    public final boolean enterPictureInPictureMode(@NonNull Activity activity, ActionBar actionBar) {
        // The attach is posted instead of run here, so this returns true before the activity and
        // action bar reach the PiP handler, whatever happens when the task runs.
        mainHandler.post(() -> setupActionBar(activity, actionBar));
        return true;
    }
}
