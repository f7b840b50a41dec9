package app.controls;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import androidx.lifecycle.MutableLiveData;

import androidx.annotation.NonNull;

import app.event2.ReasonChangeEvent;
import app.event2.PauseEvent;
import app.event2.PlaylistItemEvent;
import app.event2.SeekEvent;
import app.event2.LabelEvent;
import app.event2.ToggleEvent2;
import app.event2.StateChangeEvent;
import app.event2.StopEvent;
import app.event2.ToggleEvent;

import app.listeners.AdPlayerListeners;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

import app.player.events.AdEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SetupEventDispatcher;

import events.AdEvent2;
import events.CastEvent;
import events.FullscreenEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SetupEvent;

import player.MetadataControls;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.providers.ExoPlayerProvider;

/**
 * Title, description and poster of the current item. Readiness is derived from the provider's seek
 * range and the remote media state.
 */
public final class MetadataViewModel extends PluginBase implements PlayerEventListeners.MetadataListener, AdPlayerListeners.AdTimeListener, PlaylistListeners.PlaylistHistoryListener,
        PlaylistListeners.PlaylistMetadataListener, PlaylistListeners.PlaylistRelatedListener, PlaylistListeners.PlaylistPauseListener, PlaylistListeners.PlaylistShareListener,
        PlaylistListeners.PlaylistScrollListener, PlaylistListeners.PlaylistSkinListener, MetadataControls {
    // Data Source Fields
    private MutableLiveData<String> posterUrl;
    private MutableLiveData<String> titleText;
    private MutableLiveData<String> descriptionText;
    private MutableLiveData<Boolean> isVisible;
    private MutableLiveData<Boolean> isTitleVisible;

    // Service Fields
    private PlaybackEventDispatcher playbackEvents;
    private PlaylistEventDispatcher playlistEvents;
    private AdEventDispatcher adEvents;
    private SetupEventDispatcher playerLifecycle;
    private PlayerCore player;
    private FullscreenEventRouter fullscreenEvents;
    private CastEventDispatcher castEvents;
    /**
     * Changes only while a poster URL is set (see onCast).
     */
    private boolean hasRemoteMedia = false;

    /**
     * Constructor for the MetadataViewModel class
     *
     * @param player         PlayerCore object
     * @param playbackEvents PlaybackEventDispatcher object
     * @param playlistEvents PlaylistEventDispatcher object
     * @param errorEvents    SetupEventDispatcher object
     * @param eventBus       ControlsEventDispatcher object
     * @param adEvents       AdEventDispatcher object
     * @param fullscreenEvents  FullscreenEventRouter object
     * @param castEvents     CastEventDispatcher object
     */
    public MetadataViewModel(@NonNull PlayerCore player, @NonNull PlaybackEventDispatcher playbackEvents, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull SetupEventDispatcher errorEvents, @NonNull ControlsEventDispatcher eventBus, @NonNull AdEventDispatcher adEvents, @NonNull FullscreenEventRouter fullscreenEvents, @NonNull CastEventDispatcher castEvents) {
        super(eventBus);
        titleText = new MutableLiveData<>();
        isVisible = new MutableLiveData<>();
        descriptionText = new MutableLiveData<>();
        isTitleVisible = new MutableLiveData<>();
        posterUrl = new MutableLiveData<>();
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.playerLifecycle = errorEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.player = player;
    }

    /**
     * Label Event Handler for Metadata
     *
     * @param labelEvent Object
     */
    @Override
    public final void onSetupError(LabelEvent labelEvent) {
        setReady(false);
    }

    /**
     * Updates readiness from the provider's seek range and the remote media state
     *
     * @param reasonChangeEvent Object containing the reason for the playback state
     */
    @Override
    public final void onPlay(ReasonChangeEvent reasonChangeEvent) {
        // Ready when the provider reports a seek range or remote media is active. The cast expects
        // an ExoPlayerProvider; any other provider throws ClassCastException.
        setReady(((ExoPlayerProvider)player.providerSource.getActiveProvider()).hasSeekRange() || hasRemoteMedia);
    }

    /**
     * Hides the metadata while the toggle is enabled
     *
     * @param toggleEvent2 object
     */
    @Override
    public final void onFullscreen(ToggleEvent2 toggleEvent2) {
        // Both visibility flags take the inverse of the toggle, replacing the config values set at
        // attach.
        isVisible.setValue(!toggleEvent2.isEnabled());
        isTitleVisible.setValue(!toggleEvent2.isEnabled());
    }

    /**
     * Indicates if the metadata should be visible
     *
     * @return LiveData of a boolean on whether the metadata should be visible
     */
    @Override
    @NonNull
    public final LiveData<Boolean> isMetadataVisible() {
        // isMetadataVisible reads isTitleVisible, while isLoaded reads isVisible.
        return isTitleVisible;
    }

    /**
     * PlaybackState Event Handler
     *
     * @param playbackStateChangeEvent Object containing the new playback state
     */
    @Override
    public final void onBuffer(StateChangeEvent playbackStateChangeEvent) {
        setReady(((ExoPlayerProvider)player.providerSource.getActiveProvider()).hasSeekRange() || hasRemoteMedia);
    }

    /**
     * Returns a LiveData object containing the URL to an image
     *
     * @return LiveData object containing the URL to an image
     */
    @Override
    @NonNull
    public final LiveData<String> getSource() {
        return posterUrl;
    }

    /**
     * Remote media handler; only applied while an image URL is set
     *
     * @param remoteMedia Object containing the remote media state
     */
    @Override
    public final void onCast(ToggleEvent remoteMedia) {
        String text = getSource().getValue();
        text = text != null ? text : "";
        // When no poster is set, the remote media state is left as it was.
        if (!text.isEmpty()) {
            hasRemoteMedia = remoteMedia.isEnabled();
        }
    }

    /**
     * Cleans up all MetadataViewModel resources
     */
    @Override
    public final void release() {
        super.release();
        // detachListeners still uses these dispatchers, so it must run before release.
        playbackEvents = null;
        playlistEvents = null;
        adEvents = null;
        playerLifecycle = null;
        fullscreenEvents = null;
        castEvents = null;
        player = null;
    }

    /**
     * Returns a LiveData object containing the item's description
     *
     * @return LiveData object containing the item's description
     */
    @Override
    @NonNull
    public final LiveData<String> getDescription() {
        return descriptionText;
    }

    /**
     * Returns a LiveData object containing the item's title
     *
     * @return LiveData object containing the item's title
     */
    @Override
    @NonNull
    public final LiveData<String> getTitle() {
        return titleText;
    }

    @Override
    public final void onBeforePlay(StopEvent stopEvent) {
        // Unlike the state and reason handlers, only the seek range counts here; remote media is
        // ignored.
        setReady(((ExoPlayerProvider)player.providerSource.getActiveProvider()).hasSeekRange());
    }

    /**
     * Handles the pause event
     *
     * @param playbackPause Object used to detect state of pausing
     */
    @Override
    public final void onPlaylistComplete(PauseEvent playbackPause) {
        // Pause, like seek, always makes the view ready.
        setReady(true);
    }

    /**
     * Returns a LiveData object containing the visibility of the metadata
     *
     * @return LiveData object containing the visibility of the metadata
     */
    @Override
    @NonNull
    public final LiveData<Boolean> isLoaded() {
        return isVisible;
    }

    /**
     * Attaches listeners to the event dispatchers
     */
    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        // The texts reset to "" on every attach, while both visibility flags are taken from the
        // config.
        titleText.setValue("");
        descriptionText.setValue("");
        posterUrl.setValue("");
        isVisible.setValue(config.getDisplayDescription());
        isTitleVisible.setValue(config.getDisplayTitle());
        // These registrations must stay in step with the removals in detachListeners.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playbackEvents.addListener(PlaybackEvent.PLAY, this);
        playbackEvents.addListener(PlaybackEvent.BUFFER, this);
        playerLifecycle.addListener(SetupEvent.READY, this);
        playerLifecycle.addListener(SetupEvent.SETUP_ERROR, this);
        adEvents.addListener(AdEvent2.BEFORE_PLAY, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        castEvents.addListener(CastEvent.CAST, this);
    }

    /**
     * Removes existing listeners from the event dispatchers
     */
    @Override
    public final void detachListeners() {
        super.detachListeners();
        playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playerLifecycle.removeListener(SetupEvent.READY, this);
        playerLifecycle.removeListener(SetupEvent.SETUP_ERROR, this);
        adEvents.removeListener(AdEvent2.BEFORE_PLAY, this);
        playbackEvents.removeListener(PlaybackEvent.BUFFER, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        castEvents.removeListener(CastEvent.CAST, this);
    }

    @Override
    public final void onReady(SeekEvent location) {
        setReady(true);
    }

    /**
     * PlaylistItem Event Handler
     *
     * @param playlistItemEvent Object containing the playlist index selected
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Missing fields become "", so this handler never passes null to the text fields.
        String title = playlistItemEvent.getItem().getTitle();
        title = title != null ? title : "";
        String description = playlistItemEvent.getItem().getDescription();
        description = description != null ? description : "";
        String poster = playlistItemEvent.getItem().getImage();
        poster = poster != null ? poster : "";
        this.titleText.setValue(title);
        this.descriptionText.setValue(description);

        this.posterUrl.setValue(poster.startsWith("//") ? "https:" + poster : poster);
    }
}
