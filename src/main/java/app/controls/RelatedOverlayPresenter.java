/*
 * Drives the related-videos overlay shown over a player. It listens to playlist, completion,
 * viewability and fullscreen events and to related-feed callbacks, and publishes its state through
 * LiveData fields that views observe. On completion, the related config's onComplete mode and
 * autoplay timer decide what happens: a one-second countdown runs on the main-thread handler, the
 * overlay opens, or the advance is reported and item 0 is requested at once. setReady pauses the
 * player when the overlay becomes ready, and afterwards resumes it only if it was playing before.
 * attachListeners must run before events arrive, because it seeds the flags that other methods
 * unbox; release cancels the countdown and drops references.
 */
package app.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import media.MediaController;
import app.event2.ControlsEvent;
import app.event2.PlaylistEvent;
import app.event2.PlaylistItemEvent;
import app.event2.ResumeEvent;
import app.event2.ToggleEvent2;
import app.feed.FeedTracker;
import app.feed.RelatedController;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import app.listeners.PlaylistListeners;
import playlist.PlaylistController;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.ViewableEventRouter;
import app.playerbridge.PlayerControls;
import feedevents.FeedItemList;
import feedevents.FeedItemEvent;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.PlayerCore;

import androidx.lifecycle.MutableLiveData;

import events.FullscreenEvent;
import events.PlaybackEvent;
import events.ViewableEvent;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import player.PlaylistControls;
import player.events2.PlaybackState;

import purchase.strings.StringProvider;

import ui.controls.VisibilityBroadcaster;
import ui.controls.VisibilityListener;

import webbridge.PlayerController;

public final class RelatedOverlayPresenter extends PluginBase implements
        PlaylistListeners.PlaylistPlayListener, PlaylistListeners.PlaylistMetadataListener,
        PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistLayoutListener,
        PlaylistListeners.PlaylistNextListener, PlaylistControls, RelatedController.RelatedFeedObserver {
    private final int unselectedIndex;
    private final int defaultIndex;
    private String defaultTitle;
    private PlaylistEventDispatcher playbackEvents;
    private ViewableEventRouter viewabilityEvents;
    private PlaybackEventDispatcher completeEvents;
    private FullscreenEventRouter fullscreenEvents;
    private PlayerCore player;
    private final PlayerControls playerEvents;
    private PlaylistController playRequester;
    /**
     * Player state captured when setReady(true) pauses playback; setReady(false) resumes only if
     * this was PLAYING.
     */
    private PlaybackState playerState;
    private PlayerController playerStateSource;
    /**
     * currentPage and pageItems hold the page last passed to loadPlaylist, and are reused for
     * shown and click tracking.
     */
    private int currentPage;
    private List<PlaylistItem> pageItems;
    /**
     * Seconds left in the running countdown, 0 when it has run out; countdownDuration keeps the
     * full timer length.
     */
    private int countdownSeconds;
    private Runnable countdownTick;
    private Handler handler;
    private String countdownFormat;
    private boolean inViewport;
    private List<VisibilityListener> playbackListeners;
    /**
     * Null until the first completion with a related config, then true for onComplete modes
     * autoplay and show; setReady uses it to decide listener visibility.
     */
    private Boolean showNextUp;
    public RelatedController model;
    private MutableLiveData<List<PlaylistItem>> relatedItemsLive;
    private MutableLiveData<List<PlaylistItem>> overlayItemsLive;
    private MutableLiveData<Integer> currentIndexLive;
    private MutableLiveData<Boolean> feedVisibleLive;
    private MutableLiveData<Boolean> viewableLive;
    private MutableLiveData<Boolean> overlayVisibleLive;
    private MutableLiveData<String> titleLive;
    private int countdownDuration;
    private StringProvider labelProvider;
    private MediaController autoAdvancePolicy;
    private MutableLiveData<String> subtitleLive;

    public RelatedOverlayPresenter(@NonNull StringProvider labelProvider, @NonNull MediaController autoAdvancePolicy,
                                   @NonNull ControlsEventDispatcher dispatcher, @NonNull PlaylistEventDispatcher playbackEvents, @NonNull ViewableEventRouter viewabilityEvents,
                                   @NonNull PlaybackEventDispatcher completeEvents, @NonNull FullscreenEventRouter fullscreenEvents,
                                   @NonNull PlayerCore player, @NonNull PlaylistController playRequester, @NonNull PlayerController playerStateSource,
                                   @NonNull List<VisibilityListener> playbackListeners, @NonNull RelatedController model, @NonNull PlayerControls playerEvents) {
        super(dispatcher);
        unselectedIndex = -1;
        defaultIndex = 1;
        currentPage = 0;
        countdownSeconds = 0;
        inViewport = false;
        showNextUp = null;
        // Ticks once per second while the countdown runs, then auto-advances to the first related item.
        countdownTick = new Runnable() {
            public final void run() {
                // Trace for a 3-second timer: runs a second apart show 3, 2 and 1, then the run
                // that sees 0 takes the else branch about 3 seconds after the first run.
                if (countdownSeconds > 0) {
                    updateTitle();
                    countdownSeconds--;
                    handler.postDelayed(this, 1000l);
                } else {
                    // The timer value, or 0 when unset, only picks the ui label in
                    // reportAutoAdvance; setRepeatMode(0) then requests item 0, and playNext
                    // closes the overlay and removes further ticks.
                    Integer relatedCap = model.relatedConfig.getAutoplayTimer();
                    int itemIndex = relatedCap != null ? relatedCap : 0;

                    reportAutoAdvance(itemIndex);
                    setRepeatMode(0);
                    playNext();
                }
            }
        };
        pageItems = new ArrayList<>();
        relatedItemsLive = new MutableLiveData<>();
        overlayItemsLive = new MutableLiveData<>();
        currentIndexLive = new MutableLiveData<>();
        countdownDuration = 0;
        feedVisibleLive = new MutableLiveData<>();
        viewableLive = new MutableLiveData<>();
        overlayVisibleLive = new MutableLiveData<>();
        titleLive = new MutableLiveData<>();
        subtitleLive = new MutableLiveData<>();
        this.labelProvider = labelProvider;
        this.autoAdvancePolicy = autoAdvancePolicy;
        this.playbackEvents = playbackEvents;
        this.viewabilityEvents = viewabilityEvents;
        this.completeEvents = completeEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.player = player;
        this.playRequester = playRequester;
        this.playerStateSource = playerStateSource;
        this.playbackListeners = playbackListeners;
        this.model = model;
        // Main looper, so countdown ticks run on the main thread, where MutableLiveData.setValue
        // must be called.
        this.handler = new Handler(Looper.getMainLooper());
        this.playerEvents = playerEvents;

    }

    @Override
    public final void onPlaylist(PlaylistEvent playerEvent) {
        // A new playlist hides the related feed, clears the subtitle and replaces the playlist
        // items.
        this.feedVisibleLive.setValue(Boolean.FALSE);
        this.subtitleLive.setValue("");
        this.relatedItemsLive.setValue(playerEvent.getPlaylist());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent seekEvent) {
        // A new item clears readiness, which can resume playback, restores the default title, and
        // through playNext closes the overlay and cancels any countdown.
        this.currentIndexLive.setValue(seekEvent.getIndex());
        this.setReady(false);
        this.titleLive.setValue(this.defaultTitle);
        this.playNext();
    }

    @Override
    public final void onRelatedFeedList(FeedItemList feed) {
        List<PlaylistItem> playlists = feed.items;
        // The feed becomes visible even when the list is null; the index resets to 0 only when
        // items arrive, and the autoplay timer is unboxed into countdownDuration.
        this.feedVisibleLive.setValue(true);
        if (playlists != null) {
            this.overlayItemsLive.setValue(playlists);
            this.currentIndexLive.setValue(0);
        }

        RelatedConfig relatedConfig = this.model.relatedConfig;
        if (relatedConfig != null) {
            this.countdownDuration = relatedConfig.getAutoplayTimer();
        }
    }

    @Override
    public final void onRelatedFeed(FeedItemList feed) {
        this.overlayItemsLive.setValue(feed.items);
    }

    @Override
    public final void loadPlaylist(int currentPage, List<PlaylistItem> relatedItems, int pageSize) {
        this.currentPage = currentPage;
        this.pageItems = relatedItems;
        this.model.trackFeedShownWithToken("paged", "overlay", currentPage, relatedItems, this.inViewport, this.countdownSeconds);
        // The overlay closes unless currentPage equals pageSize; for example page 1 with pageSize
        // 2 closes it, and page 2 keeps it open.
        if (currentPage != pageSize) {
            playNext();
        }
    }

    @Override
    public final void onRelatedItem(FeedItemEvent item) {
        this.subtitleLive.setValue(item.item.getTitle());
    }

    @Override
    public final void playPrevious() {
        // Opens the overlay and starts the countdown; pending ticks are removed first, so running
        // the tick directly does not leave two chains posting every second.
        this.overlayVisibleLive.setValue(Boolean.TRUE);
        this.updateTitle();
        this.handler.removeCallbacks(this.countdownTick);
        this.countdownTick.run();
    }

    @Override
    public final void onComplete(ResumeEvent event) {
        // feedVisibleLive is unboxed here, so attachListeners must have set it first.
        Boolean isCurrentPage = this.feedVisibleLive.getValue();

        if (isCurrentPage && this.relatedItemsLive.getValue().size() > 0) {
            this.currentIndexLive.setValue(0);

            if (this.model.relatedConfig == null) {
                return;
            }

            String repeatMode = this.model.relatedConfig.getOnComplete();
            // hasRepeatingConfig (autoplay or none) decides auto-advance, and showNextUp (autoplay
            // or show) decides whether the overlay opens; with show nothing advances, and with
            // none the item advances with no overlay.
            boolean hasRepeatingConfig = repeatMode.equals("autoplay") || repeatMode.equals("none");

            this.showNextUp = repeatMode.equals("autoplay") || repeatMode.equals("show");

            // Auto-advance applies only while the policy is inactive. Example: timer 5 sets
            // countdownSeconds and countdownDuration to 5 and starts the countdown, while timer 0
            // reports the advance with ui nextup, requests item 0 and suppresses the overlay.
            if (hasRepeatingConfig && !this.autoAdvancePolicy.isActive()) {
                if (this.model.relatedConfig.getAutoplayTimer() > 0) {
                    this.countdownSeconds = this.countdownDuration = this.model.relatedConfig.getAutoplayTimer().intValue();

                    playPrevious();
                } else {
                    this.showNextUp = false;

                    this.reportAutoAdvance(this.model.relatedConfig.getAutoplayTimer().intValue());
                    this.setRepeatMode(0);
                }
            }

            if (this.showNextUp) {
                this.showOverlay("complete", "complete");
            } else {
                // showNextUp is false on this branch, so the value equals the policy state.
                boolean playerReady = this.showNextUp || this.autoAdvancePolicy.isActive();

                this.setReady(playerReady);
            }
        } else {
            // Without a related feed, auto-advance stays active until the last playlist item: with
            // 3 items, index 0 or 1 gives true and index 2 gives false.
            if (!this.feedVisibleLive.getValue() && this.relatedItemsLive.getValue().size() > 1) {
                boolean hasNextVideo = this.currentIndexLive.getValue().intValue() != this.relatedItemsLive.getValue().size() - 1;
                this.autoAdvancePolicy.setActive(hasNextVideo);
            }
        }
    }

    @Override
    public final void onFullscreen(ToggleEvent2 event) {
        this.viewableLive.setValue(event.isEnabled());
    }

    @Override
    public final LiveData<Integer> getCurrentIndex() {
        return this.currentIndexLive;
    }

    @Override
    public final void playNext() {
        // Closes the overlay and stops the countdown; the title is reset only when a related
        // config is loaded.
        this.overlayVisibleLive.setValue(Boolean.FALSE);
        this.handler.removeCallbacks(this.countdownTick);

        if (this.model.relatedConfig != null) {
            this.titleLive.setValue(this.defaultTitle);
        }
    }

    @Override
    public final void playItem(PlaylistItem item) {
        // Only records a click with the current page; loading happens in the private
        // playItem(int).
        this.model.trackFeedClickWithItem("overlay", this.currentPage, this.pageItems, item, this.inViewport);
    }

    @Override
    public final LiveData<String> getPlaylistTitle() {
        return this.titleLive;
    }

    @Override
    public final void setItemIndex(int index) {
        // A missing overlay list or an index past its end is ignored; when the feed is hidden,
        // discovery is shown with the model's related items before the item loads.
        if (this.overlayItemsLive.getValue() != null && index < this.overlayItemsLive.getValue().size()) {
            if (!this.feedVisibleLive.getValue()) {
                this.model.showDiscovery(this.model.relatedItems);
            }

            this.playItem(index);
        }
    }

    @Override
    public final void setRepeatMode(int index) {
        // With the feed hidden, the index refers to the player's playlist and is requested through
        // playRequester; otherwise it refers to the overlay items.
        if (!this.feedVisibleLive.getValue()) {
            this.playRequester.playlistItem(index);
            this.setReady(false);
            this.model.trackFeedState(false, "play");
        } else {
            this.playItem(index);
        }
    }

    @Override
    public final void release() {
        super.release();
        // The countdown is cancelled before the model is nulled, since a posted tick reads the
        // model.
        this.handler.removeCallbacks(this.countdownTick);

        this.playbackEvents = null;
        this.viewabilityEvents = null;
        this.completeEvents = null;
        this.fullscreenEvents = null;
        this.player = null;
        this.model = null;
        this.playRequester = null;
        this.playerStateSource = null;
        this.labelProvider = null;
        this.autoAdvancePolicy = null;
    }

    @Override
    public final void close() {
        this.model.trackFeedState(false, "interaction");
    }

    @Override
    public final LiveData<List<PlaylistItem>> getPlaylistItems() {
        return this.overlayItemsLive;
    }

    @Override
    public final void setReady(Boolean ready) {
        // A null argument counts as false; with no playlist loaded, readiness is forced off and
        // every listener hidden.
        if (this.relatedItemsLive.getValue() != null) {
            boolean badge = false;

            Boolean isReady = ready != null ? ready : false;

            super.setReady(isReady);

            // Listeners show only when ready and next-up is not on: showNextUp true hides them,
            // and false or null follows ready.
            if (this.showNextUp != null) {
                badge = !this.showNextUp && isReady;
            } else {
                badge = isReady;
            }

            VisibilityBroadcaster.setAllVisible(this.playbackListeners, badge);

            // The state is captured before pausing, so a later setReady(false) resumes only when
            // playback was PLAYING at that moment.
            if (isReady) {
                this.playerState = this.playerStateSource.getState();
                this.playerEvents.pause();
            } else if (this.playerState == PlaybackState.PLAYING) {
                this.playerEvents.play();
            }

        } else {
            super.setReady(false);

            VisibilityBroadcaster.setAllVisible(this.playbackListeners, false);
        }

    }

    @Override
    public final void playFirst() {
        PlayerCore player;

        player = this.player;

        // Leaves fullscreen both natively and through the web bridge property; does nothing once
        // release has cleared player.
        if (player != null) {
            player.fullscreenController.setFullscreen(false);
            player.jsBridgeProvider.get().setProperty("fullscreen", false);
        }
    }

    @Override
    public final LiveData<Boolean> isShuffled() {
        // Returns the feed-visible flag set by onRelatedFeedList and cleared by onPlaylist and
        // attachListeners.
        return this.feedVisibleLive;
    }

    @Override
    public final Integer getItemCount() {
        // Returns the full countdown length from the last completion or feed list, not the seconds
        // remaining.
        return this.countdownDuration;
    }

    @Override
    public final LiveData<Boolean> isPlaylistLoaded() {
        // Returns the flag set from fullscreen toggle events.
        return this.viewableLive;
    }

    @Override
    public final void onViewable(ControlsEvent event) {
        // inViewport is passed to the shown and click tracking calls.
        this.inViewport = event.isVisible();
    }

    @Override
    public final void open() {
        this.showOverlay("interaction", "interaction");
    }

    @Override
    public final LiveData<Boolean> isRepeating() {
        // Returns the overlay-open flag, set by playPrevious and cleared by playNext.
        return this.overlayVisibleLive;
    }

    @Override
    public final LiveData<List<PlaylistItem>> getNextItems() {
        // Returns the player's playlist items, set by onPlaylist and attachListeners.
        return this.relatedItemsLive;
    }

    @Override
    public final void attachListeners(PlayerConfig playerConfig) {
        // Loads the labels, sets playerState to IDLE and seeds the Boolean flags that other
        // handlers unbox, then registers for each event.
        super.attachListeners(playerConfig);

        this.defaultTitle = this.labelProvider.getDefaultTitle();
        this.countdownFormat = this.labelProvider.getCountdownFormat();
        this.playerState = PlaybackState.IDLE;
        this.feedVisibleLive.setValue(Boolean.FALSE);
        this.overlayVisibleLive.setValue(Boolean.FALSE);
        this.model.listeners.add(this);
        this.completeEvents.addListener(PlaybackEvent.COMPLETE, this);
        this.playbackEvents.addListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playbackEvents.addListener(events.PlaylistEvent.PLAYLIST, this);
        this.viewabilityEvents.addListener(ViewableEvent.VIEWABLE, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        List<PlaylistItem> items = playerConfig.getPlaylist();

        // An empty or missing config playlist publishes null and index -1; otherwise the config's
        // playlist index is used.
        int rowIndex = -1;

        if (items != null && items.size() > 0) {
            this.relatedItemsLive.setValue(items);

            rowIndex = playerConfig.getPlaylistIndex();
        } else {
            this.relatedItemsLive.setValue(null);
        }

        this.currentIndexLive.setValue(rowIndex);

        this.pageItems = new ArrayList<>();

        this.subtitleLive.setValue("");
    }

    @Override
    public final void detachListeners() {
        // Undoes each registration made in attachListeners; the overlay list is cleared in place,
        // so observers holding that list see it empty.
        super.detachListeners();
        this.model.listeners.remove(this);
        this.playbackEvents.removeListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playbackEvents.removeListener(events.PlaylistEvent.PLAYLIST, this);
        this.viewabilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
        this.completeEvents.removeListener(PlaybackEvent.COMPLETE, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);

        if (this.overlayItemsLive.getValue() != null) {
            this.overlayItemsLive.getValue().clear();
        }
    }

    @Override
    public final Integer getRepeatCount() {
        // Returns the seconds left in the countdown.
        return this.countdownSeconds;
    }

    @Override
    public final LiveData<String> getPlaylistId() {
        // Returns the subtitle, which is the title of the last related item or empty.
        return this.subtitleLive;
    }

    private void reportAutoAdvance(int mode) {
        // Mode 0 gives ui nextup and any other value gives overlay, so an unset or zero timer
        // reports nextup and timer 5 reports overlay.
        String ui = mode == 0 ? "nextup" : "overlay";

        RelatedController model = this.model;

        FeedTracker trackable = model.feedTracker;

        String feedMode = model.mode;
        List<PlaylistItem> list = model.relatedItems;
        PlaylistItem playlistItem = model.currentItem;
        JSONObject feedData = model.feedData;
        String feedUrl = model.feedUrl;
        String feedToken = model.feedToken;

        JSONObject itemsShown = new JSONObject();

        PlaylistItemJson itemJson = PlaylistItemJsonFactory.create();

        // A JSONException is logged and the event still fires with the fields put before it.
        try {
            itemsShown.put("mode", feedMode);
            itemsShown.put("feedData", feedData);
            itemsShown.put("feedShownId", feedToken);
            itemsShown.put("itemsShown", itemJson.toJsonArray(list));
            itemsShown.put("ui", ui);
            itemsShown.put("target", itemJson.toJson(playlistItem));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        trackable.trackFeed.triggerEvent("feedAutoAdvance", FeedTracker.withRelatedFile(itemsShown, feedUrl));
    }

    public final void showOverlay(String autoplay, String action) {
        // Unboxed, so isReady must hold a value. setReady(true) runs only when the
        // overlay is not already shown. A second call would record the already-paused state and
        // block the resume.
        boolean overlay = this.isReady().getValue();

        if (!overlay) {
            this.setReady(true);
        }

        // The trigger and action pass through from the callers: complete on completion and
        // interaction on open.
        this.model.trackFeedState(true, autoplay);
        this.model.trackFeedShownWithToken(action, "overlay", this.currentPage, this.pageItems, this.inViewport, this.countdownSeconds);
    }

    private void updateTitle() {
        String label = this.countdownFormat;

        // With seconds left, the format is filled with the count; otherwise the raw format string
        // becomes the title.
        if (this.countdownSeconds > 0) {
            label = String.format(this.countdownFormat, Integer.valueOf(this.countdownSeconds));
        }

        this.titleLive.setValue(label);
    }

    private void playItem(int code) {
        // An index past the end of the overlay items, or a missing list, is ignored. The order is
        // click tracking, feed state, then load.
        List<PlaylistItem> items = this.overlayItemsLive.getValue();
        if (items == null || code >= items.size()) {
            return;
        }
        PlaylistItem item = items.get(code);

        this.playItem(item);
        this.model.trackFeedState(false, "play");
        this.playerEvents.loadPlaylistItem(item, code, this.countdownSeconds);
    }
}
