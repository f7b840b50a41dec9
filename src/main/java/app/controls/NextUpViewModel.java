package app.controls;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event2.ControlsEvent;
import app.event2.PlaylistItemEvent;
import app.event2.ResizeEvent;
import app.event2.ViewSizeEvent;

import app.listeners.PlaylistListeners;

import app.feed.RelatedController;

import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.ViewableEventRouter;

import app.playerbridge.PlayerControls;

import com.longtailvideo.jwplayer.core.PlayerCore;

import events.PlaylistEvent;
import events.SeekEvent;
import events.ViewableEvent;

import feedevents.FeedItemList;
import feedevents.FeedItemEvent;

import playlist.PlaylistController;

import player.PlaylistItemControls;

import ui.controls.VisibilityListener;

import media.MediaController;

import androidx.lifecycle.MutableLiveData;

/**
 * The Next Up card shows the upcoming item near the end of the current one. The item comes from
 * the playlist, or from the related feed once one has arrived.
 */
public final class NextUpViewModel extends PluginBase implements PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistLayoutListener, PlaylistListeners.PlaylistConfigListener,
        PlaylistListeners.PlaylistControlsListener, PlaylistListeners.PlaylistNextListener, PlaylistItemControls, VisibilityListener, RelatedController.RelatedFeedCallback {
    private PlaylistEventDispatcher playerEvents;
    private SeekEventRouter timeEvents;
    private ViewableEventRouter viewabilityEvents;
    private PlayerCore player;
    private MutableLiveData<String> subtitleText;
    private MutableLiveData<String> titleText;
    private MutableLiveData<Integer> countdownSeconds;
    private PlaylistController playlistController;
    private MediaController autoplayControl;
    private RelatedController relatedController;
    private PlayerControls playerApi;
    private List<PlaylistItem> playlist;
    private int currentIndex;
    private List<PlaylistItem> nextUpPlaylist = new ArrayList<>();
    /**
     * Stays -1 until the first time event. While duration is negative, the card is never shown.
     */
    private double duration = -1;
    private double position = -1;
    private int nextUpOffset;
    private @Nullable PlaylistItem nextItem;
    private boolean playlistEnded;
    private boolean userAutoplay = false;
    private boolean isPlaylistMode = false;
    private int remainingSeconds;
    private boolean isSuppressed;

    /**
     * Constructor for the NextUpViewModel class
     *
     * @param eventBus          ControlsEventDispatcher object
     * @param playerEvents      PlaylistEventDispatcher object
     * @param timeEvents        SeekEventRouter object
     * @param viewabilityEvents ViewableEventRouter object
     * @param player            PlayerCore object
     * @param playlistController PlaylistController object
     * @param relatedController RelatedController object
     * @param playerApi         PlayerControls object
     * @param autoplayControl   MediaController object
     */
    public NextUpViewModel(@NonNull ControlsEventDispatcher eventBus, @NonNull PlaylistEventDispatcher playerEvents, @NonNull SeekEventRouter timeEvents,
                           @NonNull ViewableEventRouter viewabilityEvents, @NonNull PlayerCore player,
                           @NonNull PlaylistController playlistController, @NonNull RelatedController relatedController,
                           @NonNull PlayerControls playerApi, @NonNull MediaController autoplayControl
    ) {
        super(eventBus);
        this.playerEvents = playerEvents;
        this.timeEvents = timeEvents;
        this.viewabilityEvents = viewabilityEvents;
        this.player = player;
        this.autoplayControl = autoplayControl;
        this.playlistController = playlistController;
        this.relatedController = relatedController;
        this.playerApi = playerApi;
        subtitleText = new MutableLiveData<>();
        titleText = new MutableLiveData<>();
        countdownSeconds = new MutableLiveData<>();
    }

    /**
     * Updates the countdown timer with the playback position.
     *
     * @param pos double to set the current position of the media, in seconds
     */
    private void updateCountdown(double pos) {
        // Does nothing when there is no next item or after the playlist has ended.
        if (nextItem != null && !playlistEnded) {
            boolean nextUpVisible = false;
            if (!(duration < 0)) {
                // A positive nextUpOffset counts seconds from the start; zero or negative counts
                // from the end. With a 120 s duration, offset 10 shows the card from 10 s and
                // offset -10 from 110 s.
                nextUpVisible = nextUpOffset > 0 ? ((pos >= nextUpOffset)) : (pos >= duration + nextUpOffset);
            }
            // The cast truncates toward zero: duration 120 at position 112.6 gives 7.
            remainingSeconds = (int) (duration - pos);

            // While suppressed, the card is never shown from here. Readiness is updated only when
            // visibility changes.
            if (!isSuppressed && nextUpVisible != isReady().getValue()) {
                // The card stays hidden in the final partial second, where remainingSeconds
                // truncates to 0.
                setReady(nextUpVisible && remainingSeconds != 0);
                if (nextUpVisible && isPlaylistMode) {
                    // A feed impression is tracked only when the card becomes visible in
                    // related-feed mode.
                    relatedController.trackFeedShownWithToken("time", "nextup", currentIndex, currentItems(), userAutoplay, remainingSeconds);
                }
            }
        }
    }

    /**
     * Returns the item at the current index as a single-element list
     *
     * @return List containing the PlaylistItem at the current index
     */
    private List<PlaylistItem> currentItems() {
        // A one-element view at currentIndex. subList requires currentIndex to be below the size
        // of the chosen list.
        return isPlaylistMode ? nextUpPlaylist.subList(currentIndex, currentIndex + 1) : playlist.subList(currentIndex, currentIndex + 1);
    }

    /**
     * Updates the title and subtitle
     *
     * @param playlistItem PlaylistItem object of the new data
     */
    private void updateTitle(PlaylistItem playlistItem) {
        // A null item clears both the title and the subtitle.
        subtitleText.setValue(playlistItem == null ? null : playlistItem.getImage());
        titleText.setValue(playlistItem != null ? playlistItem.getTitle() : null);
    }

    /**
     * Returns a LiveData object containing the remaining seconds
     *
     * @return LiveData object containing the remaining seconds
     */
    @Override
    public final LiveData<Integer> getItemIndex() {
        return countdownSeconds;
    }

    /**
     * Called with the active item of a related feed
     */
    @Override
    public final void onRelatedItem(FeedItemEvent relatedItem) {
        updateTitle(relatedItem.item);
    }

    /**
     * Returns a LiveData object containing the subtitle string
     *
     * @return LiveData object containing the subtitle string
     */
    @Override
    public final LiveData<String> getItemSubtitle() {
        return subtitleText;
    }

    /**
     * Suppresses or restores the NextUp view
     *
     * @param isVisible true to suppress the NextUp view
     */
    @Override
    public final void setVisible(boolean isVisible) {
        // true suppresses the card. false recalculates from the last known position, so the card
        // can return without waiting for the next time event.
        isSuppressed = isVisible;
        if (isSuppressed) {
            setReady(false);
        } else {
            updateCountdown(position);
        }
    }

    /**
     * Updates the countdown from the event's position
     *
     * @param sizeEvent ResizeEvent object
     */
    @Override
    public final void onSeek(ResizeEvent sizeEvent) {
        updateCountdown(sizeEvent.getHeight());
    }

    /**
     * Playlist ended event handler
     */
    @Override
    public final void onPlaylistEnded() {
        setReady(false);
        playlistEnded = true;
        autoplayControl.setActive(true);
    }

    /**
     * Cleans up all NextUpViewModel resources
     */
    @Override
    public final void release() {
        super.release();
        // detachListeners still uses these references, so it must run before release.
        playerEvents = null;
        timeEvents = null;
        viewabilityEvents = null;
        player = null;
        playlistController = null;
        relatedController = null;
        playerApi = null;
        autoplayControl = null;
    }

    /**
     * Time event handler
     *
     * @param timeEvent ViewSizeEvent object
     */
    @Override
    public final void onTime(ViewSizeEvent timeEvent) {
        // In this event, height carries the duration and width carries the position.
        duration = timeEvent.getHeight();
        position = timeEvent.getWidth();
        updateCountdown(timeEvent.getWidth());
        final int remainingTime = (int) (duration - position);
        countdownSeconds.setValue(remainingTime);
        // The card hides once no whole seconds remain.
        if (remainingTime == 0) {
            setReady(false);
        }
    }

    /**
     * Returns a boolean indicating if the related feed is in use
     *
     * @return boolean indicating if the related feed is in use
     */
    @Override
    public final boolean isItemLoaded() {
        return isPlaylistMode;
    }

    /**
     * Returns a LiveData object containing the item's title
     *
     * @return LiveData object containing the item's title
     */
    @Override
    public final LiveData<String> getTitle() {
        return titleText;
    }

    /**
     * Playlist event handler
     *
     * @param playlistEvent PlaylistEvent object containing the playlist
     */
    @Override
    public final void onPlaylist(app.event2.PlaylistEvent playlistEvent) {
        // A new playlist switches back out of related-feed mode.
        isPlaylistMode = false;
        playlist = playlistEvent.getPlaylist();
    }

    /**
     * Controls event handler
     *
     * @param controlsEvent ControlsEvent object containing the controls state
     */
    @Override
    public final void onViewable(ControlsEvent controlsEvent) {
        userAutoplay = controlsEvent.isVisible();
    }

    /**
     * Plays the next item
     */
    @Override
    public final void unload() {
        // Play next item (either related or from playlist)
        if (isPlaylistMode && nextUpPlaylist.size() > 0) {
            // In feed mode with a non-empty feed, the feed item plays. Otherwise
            // playlistController plays currentIndex. The click is always tracked before the load.
            PlaylistItem item = nextUpPlaylist.get(currentIndex);
            relatedController.trackFeedClickWithItem("nextup", currentIndex, currentItems(), item, userAutoplay);
            playerApi.loadPlaylistItem(item, currentIndex, remainingSeconds);
        } else {
            relatedController.trackFeedClickWithItem("nextup", currentIndex, currentItems(), playlist.get(currentIndex), userAutoplay);
            playlistController.playlistItem(currentIndex);
        }
        setReady(false);
    }

    /**
     * Attaches event listeners
     */
    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        relatedController.listeners.add(this);
        // The offset is read again from the config on every attach.
        nextUpOffset = config.getNextUpOffset();
        playerEvents.addListener(PlaylistEvent.PLAYLIST, this);
        playerEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.addListener(SeekEvent.SEEK, this);
        timeEvents.addListener(SeekEvent.TIME, this);
        viewabilityEvents.addListener(ViewableEvent.VIEWABLE, this);
    }

    /**
     * Handles FeedList event from the RelatedController
     */
    @Override
    public final void onRelatedFeedList(FeedItemList relatedFeedList) {
        isPlaylistMode = true;
        nextUpPlaylist = relatedFeedList.items;
        // An empty feed still switches to feed mode but keeps the previous currentIndex and
        // nextItem.
        if (nextUpPlaylist.size() > 0) {
            currentIndex = 0;
            nextItem = nextUpPlaylist.get(0);
        }
    }

    /**
     * Detaches event listeners
     */
    @Override
    public final void detachListeners() {
        super.detachListeners();
        relatedController.listeners.remove(this);
        playerEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playerEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.removeListener(SeekEvent.SEEK, this);
        timeEvents.removeListener(SeekEvent.TIME, this);
        viewabilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
    }

    /**
     * PlaylistItem Event Handler
     *
     * @param playlistItemEvent Object containing the playlist index selected
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        playlistEnded = false;
        // Undoes the autoplay pause set by onPlaylistEnded.
        autoplayControl.setActive(false);
        setReady(false);
        // The next item is the one after the current one. Index 2 of 5 gives 3. Index 4 gives 5,
        // which equals the size, so the playlist has no next item.
        currentIndex = playlistItemEvent.getIndex() + 1;
        nextItem = (currentIndex == playlist.size() ? null : playlist.get(currentIndex));
        // When the playlist has no next item, the feed item at the same index is tried instead.
        if (nextItem == null && nextUpPlaylist.size() > 0) {
            nextItem =  ( currentIndex >= nextUpPlaylist.size()) ? null : nextUpPlaylist.get(currentIndex);
        }
        updateTitle(nextItem);
    }
}
