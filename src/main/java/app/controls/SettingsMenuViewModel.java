package app.controls;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import com.jwplayer.ui.ControlsVisibilityController;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;

import app.event2.PlaylistItemEvent;
import app.event2.ToggleEvent2;

import app.listeners.PlaylistListeners;

import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.PlaylistEventDispatcher;

import events.FullscreenEvent;
import events.PlaylistEvent;

import player.BitrateControls;
import player.events2.PlaybackState;
import player.events2.PlayerUiElement;

import app.playerbridge.PlayerControls;

import ui.controls.LayerVisibilitySource;
import ui.controls.VisibilityBroadcaster;
import ui.controls.VisibilityListener;

import webbridge.PlayerController;

/**
 * State of the settings menu. Readiness is the menu's open state: opening it over a playing item
 * pauses playback and closing it resumes playback (see setReady). Each submenu's busy value
 * decides whether it counts as selectable.
 */
public final class SettingsMenuViewModel extends PluginBase implements PlaylistListeners.PlaylistMetadataListener, PlaylistListeners.PlaylistShareListener, BitrateControls {
    private PlaylistEventDispatcher playerEvents;
    private FullscreenEventRouter fullscreenEvents;
    private ControlsVisibilityController settingsMenuView;
    private List<VisibilityListener> menuEntries;
    private Handler handler;
    private final PlayerControls playbackControl;
    private QualitySubmenu captionsMenu;
    private CaptionsMenuPresenter qualityMenu;
    private MutableLiveData<PlayerUiElement> selectedItem;
    private MutableLiveData<QualityLevel> qualityLevel;
    private MutableLiveData<HashMap<PlayerUiElement, Boolean>> selectionStates;
    private MutableLiveData<String> selectedRate;
    private MutableLiveData<Boolean> hasSelection;
    private MutableLiveData<Boolean> fullscreenFlag;
    private MutableLiveData<Boolean> expandedFlag;
    private Observer captionsSelectedObserver;
    private Observer audioSelectedObserver;
    private Observer rateSelectedObserver;
    private Observer qualitySelectedObserver;
    private Observer captionsListObserver;
    private Observer audioListObserver;
    private Observer rateListObserver;
    private Observer qualityListObserver;
    private PlayerController playerStateSource;
    private PlaybackState playerState;
    private AudioTracksSubmenu audioMenu;
    private PlaybackRateViewModel rateMenu;
    /**
     * The visibility last broadcast to menuEntries. setReady compares against it so the same
     * visibility is not sent twice in a row.
     */
    boolean wasShowing = false;

    /**
     * Constructor for the SettingsMenuViewModel class
     *
     * @param eventBus       ControlsEventDispatcher object
     * @param playerEvents   PlaylistEventDispatcher object
     * @param fullscreenEvents  FullscreenEventRouter object
     * @param captionsMenu   QualitySubmenu object
     * @param qualityMenu    CaptionsMenuPresenter object
     * @param audioMenu      AudioTracksSubmenu object
     * @param rateMenu       PlaybackRateViewModel object
     * @param handler        Handler object
     * @param playbackControl PlayerControls object
     * @param playerStateSource PlayerController object
     * @param menuEntries    List of VisibilityListener objects
     * @param settingsMenuView     ControlsVisibilityController object
     */
    public SettingsMenuViewModel(@NonNull ControlsEventDispatcher eventBus, @NonNull PlaylistEventDispatcher playerEvents, @NonNull FullscreenEventRouter fullscreenEvents, @NonNull QualitySubmenu captionsMenu, @NonNull CaptionsMenuPresenter qualityMenu, @NonNull AudioTracksSubmenu audioMenu, @NonNull PlaybackRateViewModel rateMenu, @NonNull Handler handler, @NonNull PlayerControls playbackControl, @NonNull PlayerController playerStateSource, @NonNull List<VisibilityListener> menuEntries, @NonNull ControlsVisibilityController settingsMenuView) {
        super(eventBus);
        this.playerEvents = playerEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playbackControl = playbackControl;
        this.playerStateSource = playerStateSource;
        this.menuEntries = menuEntries;
        this.settingsMenuView = settingsMenuView;
        this.handler = handler;
        this.captionsMenu = captionsMenu;
        this.qualityMenu = qualityMenu;
        this.audioMenu = audioMenu;
        this.rateMenu = rateMenu;
        selectionStates = new MutableLiveData<>();
        hasSelection = new MutableLiveData<>();
        fullscreenFlag = new MutableLiveData<>();
        expandedFlag = new MutableLiveData<>();
        qualityLevel = new MutableLiveData<>();
        selectedRate = new MutableLiveData<>();
        selectedItem = new MutableLiveData<>();
    }

    /**
     * Quality menu selection change handler
     *
     * @param lockedItem Object containing the new selection
     */
    private void onQualitySelectedChanged(Object lockedItem) {
        // Any new selection in a submenu sets expandedFlag and closes the menu.
        expandedFlag.setValue(true);
        setReady(false);
    }

    /**
     * Playback rate change handler
     *
     * @param rateText Object containing the new playback rate
     */
    private void onRateTextChanged(Object rateText) {
        // The cast expects the rate submenu to publish its selection as a String. Any other type
        // throws ClassCastException.
        selectedRate.setValue((String) rateText);
        expandedFlag.setValue(true);
        setReady(false);
    }

    /**
     * Audio change handler
     *
     * @param selectedAudio Object containing the selected audio track
     */
    private void onAudioSelectedChanged(Object selectedAudio) {
        expandedFlag.setValue(true);
        setReady(false);
    }

    /**
     * Quality level change handler
     *
     * @param levelChanged Object containing the new quality level
     */
    private void onQualityLevelChanged(Object levelChanged) {
        // Throws ClassCastException if the value is not a QualityLevel. A null value passes the
        // cast.
        qualityLevel.setValue((QualityLevel) levelChanged);
        expandedFlag.setValue(true);
        setReady(false);
    }

    /**
     * Captions menu state change handler
     *
     * @param captionsItem Object containing the new state
     */
    private void onCaptionsListChanged(Object captionsItem) {
        updateSelections();
    }

    /**
     * Playback rate menu state change handler
     *
     * @param rateItem Object containing the new state
     */
    private void onRateListChanged(Object rateItem) {
        updateSelections();
    }

    /**
     * Audio menu state change handler
     *
     * @param audioItem Object containing the new state
     */
    private void onAudioListChanged(Object audioItem) {
        updateSelections();
    }

    /**
     * Quality submenu state change handler
     *
     * @param captionsSelection Object containing the new state
     */
    private void onCaptionsSelectedChanged(Object captionsSelection) {
        updateSelections();
    }

    /**
     * Updates the active selections for the various menu items
     */
    private void updateSelections() {
        // The map is rebuilt on every call, so a submenu whose busy value has become null drops
        // out of it.
        HashMap<PlayerUiElement, Boolean> selectionStates = new HashMap<>();
        PlayerUiElement firstElement = null;
        // The submenus are checked in a fixed order: captionsMenu, audioMenu, qualityMenu, then
        // rateMenu.
        for (LayerVisibilitySource source : Arrays.asList(captionsMenu, audioMenu, qualityMenu, rateMenu)) {
            Boolean selected = source.isBusy().getValue();
            // A submenu with no busy value yet is left out of the map rather than stored as false.
            if (selected != null) {
                selectionStates.put(source.getLayer(), selected);
                if (selected && firstElement == null) {
                    firstElement = source.getLayer();
                }
            }
        }
        // True when at least one submenu reports true. For example, captions false and audio true
        // gives hasSelection true with the map {captions=false, audio=true}.
        Boolean hasSelection = firstElement != null;
        this.hasSelection.setValue(hasSelection);
        this.selectionStates.setValue(selectionStates);
        // When nothing is selectable, the menu is closed.
        if (!hasSelection) {
            this.setReady(false);
        }
    }

    /**
     * Initializes the menu observables
     */
    private void registerMenuObservers() {
        // The observers are kept in fields so detachListeners can remove these exact instances.
        captionsListObserver = value -> onCaptionsSelectedChanged(value);
        audioListObserver = value ->  onAudioListChanged(value);
        rateListObserver = value -> onRateListChanged(value);
        qualityListObserver = value -> onCaptionsListChanged(value);
        captionsSelectedObserver = value -> onQualityLevelChanged(value);
        audioSelectedObserver = value -> onAudioSelectedChanged(value);
        rateSelectedObserver = value -> onRateTextChanged(value);
        qualitySelectedObserver = value -> onQualitySelectedChanged(value);
        captionsMenu.isBusy().observeForever(captionsListObserver);
        audioMenu.isBusy().observeForever(audioListObserver);
        rateMenu.isBusy().observeForever(rateListObserver);
        qualityMenu.isBusy().observeForever(qualityListObserver);
        captionsMenu.getSelectedTrack().observeForever(captionsSelectedObserver);
        audioMenu.getSelectedTrack().observeForever(audioSelectedObserver);
        rateMenu.getSelectedTrack().observeForever(rateSelectedObserver);
        qualityMenu.getSelectedTrack().observeForever(qualitySelectedObserver);
    }

    /**
     * Returns a LiveData object containing the selected UI element
     *
     * @return LiveData object containing the selected UI element
     */
    @Override
    public final LiveData<PlayerUiElement> getBitrate() {
        return selectedItem;
    }

    /**
     * Sets the selected UI element
     *
     * @param uiElement PlayerUIElement that is selected / enabled
     */
    @Override
    public final void setBitrate(PlayerUiElement uiElement) {
        selectedItem.setValue(uiElement);
    }

    @Override
    public final void onFullscreen(ToggleEvent2 toggleEvent2) {
        // The menu closes while isQualityLocked still holds the old value, so setReady works out
        // visibility from the flag as it was before this event.
        if (!toggleEvent2.isEnabled()) {
            setReady(false);
        }
        fullscreenFlag.setValue(toggleEvent2.isEnabled());
    }

    /**
     * Returns a LiveData object containing the menu elements and their states
     *
     * @return LiveData object containing the menu elements and their states
     */
    @Override
    public final LiveData<HashMap<PlayerUiElement, Boolean>> getBitrateMap() {
        return selectionStates;
    }

    /**
     * Returns a LiveData object that indicates if a menu selection is made
     *
     * @return LiveData object that indicates if a menu selection is made
     */
    @Override
    public final LiveData<Boolean> isBitrateSelectable() {
        return hasSelection;
    }

    /**
     * Sets the autoBitrate flag
     *
     * @param autoBitrate Indicates if auto bitrate should be enabled or disabled
     */
    @Override
    public final void setAutoBitrate(boolean autoBitrate) {
        // This writes the same field that isAutoBitrate returns. Every selection handler also sets
        // it to true.
        expandedFlag.setValue(autoBitrate);
    }

    /**
     * Returns a LiveData object containing the autoBitrate state
     *
     * @return LiveData object containing the autoBitrate state
     */
    @Override
    public final LiveData<Boolean> isAutoBitrate() {
        return expandedFlag;
    }

    /**
     * Cleans up all SettingsMenuViewModel resources
     */
    @Override
    public final void release() {
        super.release();
        // detachListeners still uses these dispatchers, so it must run before release.
        playerEvents = null;
        fullscreenEvents = null;
        playerStateSource = null;
    }

    /**
     * Returns a LiveData object containing the selected playback rate
     *
     * @return LiveData object containing the selected playback rate
     */
    @Override
    public final LiveData<String> getBitrateLabel() {
        return selectedRate;
    }

    /**
     * Sets the ready state of the view model
     *
     * @param isReady boolean - indicates if the view model is ready
     */
    @Override
    public final void setReady(Boolean isReady) {
        // Null counts as false for both the old and the new value. Nothing happens unless the
        // value actually changes, so repeated calls never pause or resume twice.
        Boolean prevReady = isReady().getValue();
        prevReady = prevReady != null ? prevReady : false;
        isReady = isReady != null ? isReady : false;
        if (prevReady != isReady) {
            super.setReady(isReady);
            Boolean lockFlag = isQualityLocked().getValue();
            lockFlag = lockFlag != null ? lockFlag : false;
            // The entries are shown only while the menu is open and not locked. For example, ready
            // true with lock false shows them; ready true with lock true hides them.
            boolean showInsteadFlag = isReady && !lockFlag;
            if (showInsteadFlag != wasShowing) {
                VisibilityBroadcaster.setAllVisible(menuEntries, showInsteadFlag);
            }
            // The lock is read again after super.setReady and the broadcast, rather than reusing
            // the earlier value.
            lockFlag = isQualityLocked().getValue();
            lockFlag = lockFlag != null ? lockFlag : false;
            // Playback is paused only when the menu opens over a playing item, and that state is
            // recorded so closing can resume it.
            if (isReady) {
                playerState = null;
            }
            if (isReady && playerStateSource.getState() == PlaybackState.PLAYING && !lockFlag) {
                playerState = playerStateSource.getState();
                playbackControl.pause();
            }
            // Closing resumes playback when the recorded state is PLAYING. attachListeners also
            // records that state.
            if (!isReady && playerState == PlaybackState.PLAYING) {
                playbackControl.play();
            }
            // This runs on every open and close, whether or not playback was paused.
            settingsMenuView.setUserInteracting(isReady);
            wasShowing = showInsteadFlag;
        }
    }

    /**
     * Returns a LiveData object containing the quality locked state
     *
     * @return LiveData object containing the quality locked state
     */
    @Override
    public final LiveData<Boolean> isQualityLocked() {
        return fullscreenFlag;
    }

    /**
     * Returns a LiveData object containing the quality level (bitrate) as a QualityLevel object
     *
     * @return LiveData object containing the quality level (bitrate) as a QualityLevel object
     */
    @Override
    public final LiveData<QualityLevel> getActiveQuality() {
        return qualityLevel;
    }

    /**
     * Attaches listeners to the event dispatchers
     */
    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        playerEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        // Defaults are reset on every attach. A selectedRate of "" and a null qualityLevel mean
        // nothing has been chosen.
        hasSelection.setValue(false);
        fullscreenFlag.setValue(false);
        expandedFlag.setValue(false);
        qualityLevel.setValue(null);
        selectedRate.setValue("");
        playerState = playerStateSource.getState();
        // Observer registration is posted to the handler rather than done inside attach.
        handler.post(() -> registerMenuObservers());
    }

    /**
     * Removes listeners
     */
    @Override
    public final void detachListeners() {
        super.detachListeners();
        playerEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        // Removes the same observer instances that registerMenuObservers stored.
        captionsMenu.isBusy().removeObserver(captionsListObserver);
        audioMenu.isBusy().removeObserver(audioListObserver);
        rateMenu.isBusy().removeObserver(rateListObserver);
        qualityMenu.isBusy().removeObserver(qualityListObserver);
        captionsMenu.getSelectedTrack().removeObserver(captionsSelectedObserver);
        audioMenu.getSelectedTrack().removeObserver(audioSelectedObserver);
        rateMenu.getSelectedTrack().removeObserver(rateSelectedObserver);
        qualityMenu.getSelectedTrack().removeObserver(qualitySelectedObserver);
    }

    /**
     * PlaylistItem Event Handler
     *
     * @param playlistItemEvent Object containing the playlist index selected
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Closing the menu on an item change also resumes playback if the menu had paused it.
        setReady(false);
    }
}
