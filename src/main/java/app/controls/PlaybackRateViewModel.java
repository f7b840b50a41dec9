package app.controls;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import app.event2.PositionEvent;
import app.event2.PlaylistItemEvent;
import app.event2.ViewSizeEvent;

import app.listeners.PlaylistListeners;

import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;

import app.playerbridge.PlayerControls;

import com.longtailvideo.jwplayer.core.PlayerCore;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;

import player.SubtitleControls;
import player.events2.PlayerUiElement;

import ui.controls.Displayable;

/**
 * The playback rate submenu. Here isBusy reports whether the rate menu is enabled.
 */
public final class PlaybackRateViewModel extends SelectableSubmenu implements PlaylistListeners.PlaylistStartListener, PlaylistListeners.PlaylistShareListener,
        PlaylistListeners.PlaylistControlsListener, SubtitleControls {
    private final PlayerControls playerApi;
    private PlaybackEventDispatcher playbackEvents;
    private SeekEventRouter timeEvents;
    private PlaylistEventDispatcher playlistEvents;
    private PlayerCore player;
    private MutableLiveData<Boolean> isRateEnabled;
    /**
     * The last duration seen, starting at 0. The enabled flag changes only when this value
     * changes.
     */
    private double lastRate = 0;

    /**
     * Constructor for the PlaybackRateViewModel class
     *
     * @param player          PlayerCore object
     * @param playerApi       PlayerControls object
     * @param playbackEvents  PlaybackEventDispatcher object
     * @param playlistEvents  PlaylistEventDispatcher object
     * @param timeEvents      SeekEventRouter object
     * @param eventBus        ControlsEventDispatcher object
     * @param displayable     Displayable object
     */
    public PlaybackRateViewModel(@NonNull PlayerCore player, @NonNull PlayerControls playerApi, @NonNull PlaybackEventDispatcher playbackEvents, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull SeekEventRouter timeEvents, @NonNull ControlsEventDispatcher eventBus, @NonNull Displayable displayable) {
        super(eventBus, PlayerUiElement.SETTINGS_PLAYBACK_SUBMENU, displayable);
        isRateEnabled = new MutableLiveData<>();
        this.player = player;
        this.playerApi = playerApi;
        this.playbackEvents = playbackEvents;
        this.timeEvents    = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * Gather the available playback rates
     *
     * @param config PlayerConfig object
     */
    private void populateRates(PlayerConfig config) {
        List<String> allRates = new ArrayList<>();
        double[] rates = config.getPlaybackRates();

        for (double rate : rates) {
            // Each rate goes through String.valueOf, so 1.0 becomes "1.0" and 1.25 becomes "1.25".
            // selectLanguage parses these strings back.
            allRates.add(String.valueOf(rate));
        }

        items.setValue(allRates);
        // "1.0" is selected whether or not the config lists that rate.
        selectedItem.setValue("1.0");

        // A single rate does not enable the menu, and this method never disables it.
        if (allRates.size() > 1) {
            isRateEnabled.setValue(true);
        }
    }

    /**
     * Applies a new playback rate
     *
     * @param rate String representing the new rate
     */
    @Override
    public final void selectLanguage(String rate) {
        super.onItemSelected(rate);
        if (rate != null) {
            // Float.parseFloat throws NumberFormatException for text that is not a number. A null
            // rate changes neither the rate nor the selection here.
            playerApi.setPlaybackRate(Float.parseFloat(rate));
            selectedItem.setValue(rate);
        }
    }

    /**
     * Cleans up all PlaybackRateViewModel resources
     */
    @Override
    public final void release() {
        super.release();
        playlistEvents = null;
        timeEvents = null;
        playbackEvents = null;
        player = null;
    }

    /**
     * Time event handler; enables the menu unless the duration is -1
     *
     * @param playbackRateChangeEvent Object containing the duration
     */
    @Override
    public final void onTime(ViewSizeEvent playbackRateChangeEvent) {
        double playbackRate = playbackRateChangeEvent.getHeight();
        // A duration of -1 disables the menu; any other new value enables it.
        if (playbackRate != lastRate) {
            lastRate = playbackRate;
            isRateEnabled.setValue(playbackRate != -1);
        }
    }

    /**
     * Returns a LiveData object containing the enabled state of the rate menu
     *
     * @return LiveData object containing the enabled state of the rate menu
     */
    @Override
    @NonNull
    public final LiveData<Boolean> isBusy() {
        return isRateEnabled;
    }

    /**
     * Attaches listeners to the event dispatchers
     */
    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        // The menu is disabled and closed before the rates load; populateRates may enable it
        // again.
        isRateEnabled.setValue(false);
        setReady(false);
        playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.addListener(SeekEvent.TIME, this);
        populateRates(config);
    }

    /**
     * Removes existing listeners from the event dispatchers
     */
    @Override
    public final void detachListeners() {
        super.detachListeners();
        playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        timeEvents.removeListener(SeekEvent.TIME, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * Handle PositionEvent events
     *
     * @param positionEvent PositionEvent object
     */
    @Override
    public final void onPlaybackRateChanged(PositionEvent positionEvent) {
        // The selection is taken from the event's position as text, and the menu is enabled.
        selectedItem.setValue(String.valueOf(positionEvent.getPosition()));
        isRateEnabled.setValue(true);
    }

    /**
     * Selects the given playback rate
     *
     * @param item Object representing the selected rate
     */
    @Override
    public final void onItemSelected(Object item) {
        selectLanguage((String) item);
    }

    /**
     * PlaylistItem Event Handler
     *
     * @param playlistItemEvent Object containing the playlist index selected
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        isRateEnabled.setValue(false);
        // On a new item, the menu is disabled and the rates are reloaded from the player's current
        // config, which puts the selection back to "1.0".
        populateRates(player.config);
    }
}
