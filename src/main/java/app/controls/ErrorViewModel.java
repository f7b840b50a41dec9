package app.controls;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import androidx.lifecycle.MutableLiveData;

import androidx.annotation.NonNull;

import app.event2.ErrorEvent;
import app.event2.LabelEvent;
import app.event2.PlaylistItemEvent;

import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SetupEventDispatcher;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SetupEvent;

import player.ErrorControls;

import app.listeners.PlaylistListeners;

/**
 * Shows the latest setup or playback error and clears it when a new playlist item starts. A
 * message of "" with code -1 stands for "no error".
 */
public final class ErrorViewModel extends PluginBase implements PlaylistListeners.PlaylistRestartListener, PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistSkinListener, ErrorControls {
    private PlaybackEventDispatcher playerEvents;
    private PlaylistEventDispatcher playlistEvents;
    private SetupEventDispatcher setupEvents;
    private MutableLiveData<String> errorMessage;
    private MutableLiveData<Integer> errorCode;

    /**
     * Constructor for the ErrorViewModel class
     *
     * @param setupEvents    - The setup event router
     * @param eventBus       - The controls event router
     * @param playerEvents   - The playback event router
     * @param playlistEvents - The playlist event router
     */
    public ErrorViewModel(@NonNull SetupEventDispatcher setupEvents, @NonNull ControlsEventDispatcher eventBus, @NonNull PlaybackEventDispatcher playerEvents, @NonNull PlaylistEventDispatcher playlistEvents) {
        super(eventBus);
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;
        errorMessage = new MutableLiveData<>();
        errorCode = new MutableLiveData<>();
    }

    /**
     * Handles label events
     *
     * @param labelEvent object
     */
    @Override
    public final void onSetupError(LabelEvent labelEvent) {
        // A label event fills the same two fields as an error, and its index is used as the code.
        errorMessage.setValue(labelEvent.getLabel());
        errorCode.setValue(labelEvent.getIndex());
        // Readiness is raised only after both the message and the code are in place.
        setReady(true);
    }

    /**
     * Handles error events
     *
     * @param errorEvent object
     */
    @Override
    public final void onError(ErrorEvent errorEvent) {
        errorMessage.setValue(errorEvent.getMessage());
        errorCode.setValue(errorEvent.getCode());
        setReady(true);
    }

    /**
     * Cleans up all ErrorViewModel resources
     */
    @Override
    public final void release() {
        super.release();
        // detachListeners still uses these dispatchers, so it must run before release.
        playerEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    /**
     * Returns the player's error code.
     *
     * @return LiveData of Integer
     */
    @Override
    @NonNull
    public final LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the player's error message.
     *
     * @return LiveData of String
     */
    @Override
    @NonNull
    public final LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Attaches listeners to the event dispatchers
     */
    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        // These three registrations must stay in step with the removals in detachListeners.
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        playerEvents.addListener(PlaybackEvent.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Reset on every attach, so a new session never starts with a message from an earlier one.
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }

    /**
     * Removes existing listeners from the event dispatchers
     */
    @Override
    public final void detachListeners() {
        super.detachListeners();
        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        playerEvents.removeListener(PlaybackEvent.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * PlaylistItem Event Handler
     *
     * @param playlistItemEvent Object containing the playlist index selected
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Readiness drops before the fields are reset, so the error view is hidden before its
        // values are cleared.
        setReady(false);
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }
}
