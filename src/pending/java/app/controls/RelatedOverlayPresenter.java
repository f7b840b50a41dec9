package app.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.autoplay.AutoAdvancePolicy;
import app.event2.ControlsEvent;
import app.events.PlaylistEvent;
import app.event2.PlaylistItemEvent;
import app.event2.ResumeEvent;
import app.event2.ToggleEvent2;
import app.feed.FeedTracker;
import app.feed.RelatedController;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import app.listeners.PlaylistListeners;
import app.playback.PlayRequester;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.ViewableEventRouter;
import app.playerbridge.PlayerControls;
import app.related.RelatedFeed;
import app.related.RelatedItem;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.c_2;

import lifecycle.t_2;

import events.FullscreenEvent;
import events.PlaybackEvent;
import events.PlaylistEventType;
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

/**
 * Presenter for the related-content overlay. It keeps the feed and overlay state in LiveData
 * holders, runs a once-per-second countdown on the main looper, and reports feed tracking through
 * the model.
 */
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
    private c_2 player;
    private final PlayerControls playerEvents;
    private PlayRequester playRequester;
    private PlaybackState playerState;
    private PlayerController playerStateSource;
    private int currentPage;
    private List<PlaylistItem> pageItems;
    private int countdownSeconds;
    private Runnable countdownTick;
    private Handler handler;
    private String countdownFormat;
    private boolean inViewport;
    private List<VisibilityListener> playbackListeners;
    private Boolean showNextUp;
    public RelatedController model;
    private t_2<List<PlaylistItem>> relatedItemsLive;
    private t_2<List<PlaylistItem>> overlayItemsLive;
    private t_2<Integer> currentIndexLive;
    private t_2<Boolean> feedVisibleLive;
    private t_2<Boolean> viewableLive;
    private t_2<Boolean> overlayVisibleLive;
    private t_2<String> titleLive;
    private int countdownDuration;
    private StringProvider labelProvider;
    private AutoAdvancePolicy autoAdvancePolicy;
    private t_2<String> subtitleLive;

    public RelatedOverlayPresenter(@NonNull StringProvider labelProvider, @NonNull AutoAdvancePolicy autoAdvancePolicy,
                                   @NonNull ControlsEventDispatcher dispatcher, @NonNull PlaylistEventDispatcher playbackEvents, @NonNull ViewableEventRouter viewabilityEvents,
                                   @NonNull PlaybackEventDispatcher completeEvents, @NonNull FullscreenEventRouter fullscreenEvents,
                                   @NonNull c_2 player, @NonNull PlayRequester playRequester, @NonNull PlayerController playerStateSource,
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
                // The title is updated before the decrement. A countdown of 5 shows 5, 4, 3, 2, 1,
                // and the run about 5 s after the first one advances.
                if (countdownSeconds > 0) {
                    updateTitle();
                    countdownSeconds--;
                    handler.postDelayed(this, 1000l);
                } else {
                    // A null result falls back to 0, which reportAutoAdvance tags as "nextup". Any
                    // other value is tagged "overlay".
                    Integer relatedCap = model.relatedConfig.c();
                    int itemIndex = relatedCap != null ? relatedCap : 0;

                    reportAutoAdvance(itemIndex);
                    // Starts item 0, then playNext hides the overlay and drops any queued tick.
                    setRepeatMode(0);
                    playNext();
                }
            }
        };
        pageItems = new ArrayList<>();
        relatedItemsLive = new t_2<>();
        overlayItemsLive = new t_2<>();
        currentIndexLive = new t_2<>();
        countdownDuration = 0;
        feedVisibleLive = new t_2<>();
        viewableLive = new t_2<>();
        overlayVisibleLive = new t_2<>();
        titleLive = new t_2<>();
        subtitleLive = new t_2<>();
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
        // Ticks are posted to the main looper so they run on the same thread as the other state
        // changes.
        this.handler = new Handler(Looper.getMainLooper());
        this.playerEvents = playerEvents;

    }

    @Override
    public final void onPlaylistStart(PlaylistEvent playerEvent) {
        // A new playlist starts with the feed hidden and no subtitle.
        this.feedVisibleLive.q(Boolean.FALSE);
        this.subtitleLive.q("");
        this.relatedItemsLive.q(playerEvent.getPlaylist());
    }

    @Override
    public final void onPlaylistStatus(PlaylistItemEvent seekEvent) {
        this.currentIndexLive.q(seekEvent.getIndex());
        // Moving to another item closes the overlay, which may resume playback, and cancels the
        // countdown.
        this.setReady(false);
        this.titleLive.q(this.defaultTitle);
        this.playNext();
    }

    @Override
    public final void onRelatedFeedList(RelatedFeed feed) {
        List<PlaylistItem> playlists = feed.items;
        // The feed is marked visible even when it has no items. The index resets to 0 only when
        // items arrive.
        this.feedVisibleLive.q(true);
        if (playlists != null) {
            this.overlayItemsLive.q(playlists);
            this.currentIndexLive.q(0);
        }

        RelatedConfig relatedConfig = this.model.relatedConfig;
        if (relatedConfig != null) {
            this.countdownDuration = relatedConfig.c();
        }
    }

    @Override
    public final void onRelatedFeedUpdated(RelatedFeed feed) {
        this.overlayItemsLive.q(feed.items);
    }

    @Override
    public final void loadPlaylist(int currentPage, List<PlaylistItem> relatedItems, int pageSize) {
        // Page and items are kept for later click tracking in playItem.
        this.currentPage = currentPage;
        this.pageItems = relatedItems;
        this.model.trackFeedShownWithToken("paged", "overlay", currentPage, relatedItems, this.inViewport, this.countdownSeconds);
        // Any countdown is cancelled unless currentPage equals pageSize.
        if (currentPage != pageSize) {
            playNext();
        }
    }

    @Override
    public final void onRelatedItem(RelatedItem item) {
        this.subtitleLive.q(item.content.getTitle());
    }

    @Override
    public final void playPrevious() {
        this.overlayVisibleLive.q(Boolean.TRUE);
        this.updateTitle();
        // Removing queued ticks before running one keeps a single tick chain. Two chains would
        // count down twice per second.
        this.handler.removeCallbacks(this.countdownTick);
        this.countdownTick.run();
    }

    @Override
    public final void onPlaybackComplete(ResumeEvent event) {
        // Unboxed below, so this must not be null. attachListeners sets it to false before any
        // listener is registered.
        Boolean isCurrentPage = this.feedVisibleLive.f();

        if (isCurrentPage && this.relatedItemsLive.f().size() > 0) {
            this.currentIndexLive.q(0);

            if (this.model.relatedConfig == null) {
                return;
            }

            // "autoplay" counts down, or advances at once, and shows next-up. "none" advances
            // without next-up. "show" only shows the overlay.
            String repeatMode = this.model.relatedConfig.f();
            boolean hasRepeatingConfig = repeatMode.equals("autoplay") || repeatMode.equals("none");

            this.showNextUp = repeatMode.equals("autoplay") || repeatMode.equals("show");

            if (hasRepeatingConfig && !this.autoAdvancePolicy.isActive()) {
                // A positive value seeds both countdownSeconds and countdownDuration and starts
                // the countdown. Otherwise it advances immediately and next-up is suppressed.
                if (this.model.relatedConfig.c() > 0) {
                    this.countdownSeconds = this.countdownDuration = this.model.relatedConfig.c().intValue();

                    playPrevious();
                } else {
                    this.showNextUp = false;

                    this.reportAutoAdvance(this.model.relatedConfig.c().intValue());
                    this.setRepeatMode(0);
                }
            }

            // showNextUp is non-null here because it was assigned above.
            if (this.showNextUp) {
                this.showOverlay("complete", "complete");
            } else {
                boolean playerReady = this.showNextUp || this.autoAdvancePolicy.isActive();

                this.setReady(playerReady);
            }
        } else {
            // Reached when the feed is hidden or there are no related items. With 3 items and
            // index 2, hasNext is false.
            if (!this.feedVisibleLive.f() && this.relatedItemsLive.f().size() > 1) {
                boolean hasNextVideo = this.currentIndexLive.f().intValue() != this.relatedItemsLive.f().size() - 1;
                this.autoAdvancePolicy.setHasNext(hasNextVideo);
            }
        }
    }

    @Override
    public final void onViewableChanged(ToggleEvent2 event) {
        this.viewableLive.q(event.isEnabled());
    }

    @Override
    public final LiveData<Integer> getCurrentIndex() {
        return this.currentIndexLive;
    }

    @Override
    public final void playNext() {
        this.overlayVisibleLive.q(Boolean.FALSE);
        this.handler.removeCallbacks(this.countdownTick);

        if (this.model.relatedConfig != null) {
            this.titleLive.q(this.defaultTitle);
        }
    }

    @Override
    public final void playItem(PlaylistItem item) {
        this.model.trackFeedClickWithItem("overlay", this.currentPage, this.pageItems, item, this.inViewport);
    }

    @Override
    public final LiveData<String> getPlaylistTitle() {
        return this.titleLive;
    }

    @Override
    public final void setItemIndex(int index) {
        // An index at or past the end of the overlay items is ignored.
        if (this.overlayItemsLive.f() != null && index < this.overlayItemsLive.f().size()) {
            // While the feed is hidden, discovery is shown before the item plays.
            if (!this.feedVisibleLive.f()) {
                this.model.showDiscovery(this.model.relatedItems);
            }

            this.playItem(index);
        }
    }

    @Override
    public final void setRepeatMode(int index) {
        // With the feed hidden, index goes to the play requester. Otherwise it indexes the overlay
        // items.
        if (!this.feedVisibleLive.f()) {
            this.playRequester.requestPlay(index);
            this.setReady(false);
            this.model.trackFeedState(false, "play");
        } else {
            this.playItem(index);
        }
    }

    @Override
    public final void release() {
        super.release();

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
        if (this.relatedItemsLive.f() != null) {
            boolean badge = false;

            Boolean isReady = ready != null ? ready : false;

            super.setReady(isReady);

            Boolean badgeVisible = this.showNextUp;

            // With showNextUp unset, the listeners follow ready. Otherwise they are shown only
            // when ready is true and next-up is off.
            if (badgeVisible != null) {
                badge = !this.showNextUp && isReady;
            } else {
                badge = isReady;
            }

            VisibilityBroadcaster.setAllVisible(this.playbackListeners, badge);

            // The state is captured before pausing. Playback resumes on close only if it was
            // PLAYING when the overlay opened.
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
        c_2 player;

        player = this.player;

        if (player != null) {
            player.m.b(false);
            player.w.a().a("fullscreen", false);
        }
    }

    @Override
    public final LiveData<Boolean> isShuffled() {
        return this.feedVisibleLive;
    }

    @Override
    public final Integer getItemCount() {
        return this.countdownDuration;
    }

    @Override
    public final LiveData<Boolean> isPlaylistLoaded() {
        return this.viewableLive;
    }

    @Override
    public final void onVisibilityChanged(ControlsEvent event) {
        this.inViewport = event.isVisible();
    }

    @Override
    public final void open() {
        this.showOverlay("interaction", "interaction");
    }

    @Override
    public final LiveData<Boolean> isRepeating() {
        return this.overlayVisibleLive;
    }

    @Override
    public final LiveData<List<PlaylistItem>> getNextItems() {
        return this.relatedItemsLive;
    }

    @Override
    public final void attachListeners(PlayerConfig playerConfig) {
        super.attachListeners(playerConfig);

        this.defaultTitle = this.labelProvider.getDefaultTitle();
        this.countdownFormat = this.labelProvider.getCountdownFormat();
        this.playerState = PlaybackState.IDLE;
        this.feedVisibleLive.q(Boolean.FALSE);
        this.overlayVisibleLive.q(Boolean.FALSE);
        this.model.listeners.add(this);
        this.completeEvents.addListener(PlaybackEvent.COMPLETE, this);
        this.playbackEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playbackEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.viewabilityEvents.addListener(ViewableEvent.VIEWABLE, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        List<PlaylistItem> items = playerConfig.k();

        // The index stays -1 when the config lists no items.
        int rowIndex = -1;

        if (items != null && items.size() > 0) {
            this.relatedItemsLive.q(items);

            rowIndex = playerConfig.l();
        } else {
            this.relatedItemsLive.q(null);
        }

        this.currentIndexLive.q(rowIndex);

        this.pageItems = new ArrayList<>();

        this.subtitleLive.q("");
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        this.model.listeners.remove(this);
        this.playbackEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playbackEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.viewabilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
        this.completeEvents.removeListener(PlaybackEvent.COMPLETE, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);

        if (this.overlayItemsLive.f() != null) {
            this.overlayItemsLive.f().clear();
        }
    }

    @Override
    public final Integer getRepeatCount() {
        return this.countdownSeconds;
    }

    @Override
    public final LiveData<String> getPlaylistId() {
        return this.subtitleLive;
    }

    private void reportAutoAdvance(int mode) {
        // Mode 0 is reported as "nextup" and every other value as "overlay".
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

        trackable.trackFeed.metadata("feedAutoAdvance", FeedTracker.withRelatedFile(itemsShown, feedUrl));
    }

    public final void showOverlay(String autoplay, String action) {
        // Cast and unboxed, so isReady must hold a value. setReady(true) runs only when the
        // overlay is not already shown. A second call would record the already-paused state and
        // block the resume.
        boolean overlay = (Boolean) this.isReady().f();

        if (!overlay) {
            this.setReady(true);
        }

        this.model.trackFeedState(true, autoplay);
        this.model.trackFeedShownWithToken(action, "overlay", this.currentPage, this.pageItems, this.inViewport, this.countdownSeconds);
    }

    private void updateTitle() {
        // At 0 the raw format string is shown. At 3, the format receives 3 as its only argument.
        String label = this.countdownFormat;

        if (this.countdownSeconds > 0) {
            label = String.format(this.countdownFormat, Integer.valueOf(this.countdownSeconds));
        }

        this.titleLive.q(label);
    }

    private void playItem(int code) {
        // The index must be within the overlay items, or get throws. The order is click tracking,
        // feed state, then load.
        PlaylistItem item = this.overlayItemsLive.f().get(code);

        this.playItem(item);
        this.model.trackFeedState(false, "play");
        this.playerEvents.loadPlaylistItem(item, code, this.countdownSeconds);
    }
}
