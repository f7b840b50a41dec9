package app.feed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import app.event2.ErrorEvent;
import app.event2.PlaylistEvent;
import app.event2.PlaylistItemEvent;
import app.listeners.PlaylistListeners;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import app.player.StringRequests;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import bridge.ErrorEventBridge;
import events.PlaybackEvent;
import feedevents.FeedItemEvent;
import feedevents.FeedItemList;

/**
 * Follows playlist progress. For each finished item it records the item as seen and announces the
 * next one. At the last item it switches to a "discovery" list taken from the related feed.
 */
public final class RelatedController implements
        PlaylistListeners.PlaylistRestartListener,
        PlaylistListeners.PlaylistShareListener,
        PlaylistListeners.PlaylistLayoutListener,
        RelatedFeedListener {

    /**
     * Observers also receive the whole feed when it arrives outside the end-of-playlist case.
     */
    public interface RelatedFeedObserver extends RelatedFeedCallback {
        void onRelatedFeed(FeedItemList playlist);
    }

    public interface RelatedFeedCallback {
        void onRelatedItem(FeedItemEvent feedItemEvent);
        void onRelatedFeedList(FeedItemList feedItemList);
    }

    // Configuration settings for related feed
    public RelatedConfig relatedConfig;
    // List of upcoming playlist items
    private List<PlaylistItem> playlistItems;
    // List of related items provided by the media feed
    public List<PlaylistItem> relatedItems = new ArrayList<>();
    // The current item determined to be the next in the playlist
    public PlaylistItem currentItem;
    private String baseUrl;
    public String feedUrl;
    private String reason;
    public String mode;
    public JSONObject feedData;
    public String feedToken = "";
    /**
     * Keys are the media id, or the file when there is no media id. filterSeen and onPlaylistItem must use the
     * same rule.
     */
    private final Set<String> seenIds = new HashSet<>();
    /**
     * Set when the playlist ended before a feed response was available, so the next response is
     * shown at once.
     */
    private boolean feedPending = false;
    /**
     * Set when a request starts and cleared only in onPlaylist. While it is true,
     * onPlaylistItem starts no new request.
     */
    private boolean loading = false;
    private ErrorEventBridge requestFactory;
    public final List<RelatedFeedCallback> listeners;
    public FeedTracker feedTracker;
    private final Context context;
    private final PlaybackEventDispatcher eventBus;
    private final PlaylistEventDispatcher playerEventBus;
    private RelatedFeedLoader relatedLoader;
    private StringRequests playlistLoader;

    public RelatedController(@NonNull Context context,
                             @NonNull PlaybackEventDispatcher eventBus,
                             @NonNull PlaylistEventDispatcher playerEventBus,
                             @NonNull ErrorEventBridge requestFactory, @NonNull FeedTracker feedTracker, @NonNull StringRequests playlistLoader) {
        this.context = context;
        this.eventBus = eventBus;
        this.playerEventBus = playerEventBus;
        this.requestFactory = requestFactory;
        this.feedTracker = feedTracker;
        this.listeners = new ArrayList<>();
        this.mode = "playlist";
        this.playlistLoader = playlistLoader;

        this.relatedLoader = new RelatedFeedLoader(this, this.requestFactory);
    }

    private void loadFeed(String url) {
        // Store the latest URL to be used by feedback
        feedUrl = url;
        loading = true;
        // A new request queue is created for every load. The URL decides between XML and JSON
        // parsing.
        RequestQueue queue = Volley.newRequestQueue(context);
        if (UrlUtils.isXmlUrl(url)) {
            queue.add(relatedLoader.createXmlRequest(url, queue));
        } else {
            queue.add(relatedLoader.createJsonRequest(url, queue));
        }
    }

    /**
     * Returns a list of items that have not been seen in the current player session.
     * @param items a list of items to check against
     * @return a list excluding items that have previously been shown
     */
    private List<PlaylistItem> filterSeen(@Nullable List<PlaylistItem> items) {
        // If there are no items or nothing has been seen, then return early
        if (items == null || seenIds.isEmpty()) {
            return items;
        }
        // Collect the items that have not been seen
        List<PlaylistItem> filteredItems = new ArrayList<>();
        // Keeps only items whose key has not been seen.
        for (PlaylistItem item : items) {
            if ((item.getMediaId() != null && !seenIds.contains(item.getMediaId()))
                    || (item.getMediaId() == null && !seenIds.contains(item.getFile()))) {
                filteredItems.add(item);
            }
        }
        // When every item has been seen, the history is cleared and the full list returned. For
        // example, with seen {a,b} and items [a,b], the result is [a,b] and seenIds becomes empty.
        if (filteredItems.isEmpty()) {
            seenIds.clear();
            return items;
        }
        // Return a list of items that have not been seen prior
        return filteredItems;
    }

    @Override
    public final void onError(ErrorEvent e) {
        // Remove existing listeners
        eventBus.removeListener(PlaybackEvent.ERROR, this);
        playerEventBus.removeListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        playerEventBus.removeListener(events.PlaylistEvent.PLAYLIST, this);
    }

    @Override
    public final void setFeedData(JSONObject feedData) {
        this.feedData = feedData;
    }

    @Override
    public final void onFeedItems(List<PlaylistItem> items) {
        if (feedPending) {
            feedPending = false;
            // If the feed has returned a response after playlist end, immediately show discovery
            showDiscovery(items);
        } else {
            // Replace the related items with what is received from the API
            if (relatedItems != null) {
                relatedItems.clear();
            }
            relatedItems.addAll(items);
            // filterSeen may return items itself, so relatedItems can be the caller's list object.
            relatedItems = filterSeen(items);
            // Update the feed
            FeedItemList feedItemList = new FeedItemList(relatedItems);
            // Return the feed item list to the external listener
            for (RelatedFeedCallback listener : listeners) {
                // Only observers get the full list here. Plain callbacks receive lists only
                // through showDiscovery.
                if (listener instanceof RelatedFeedObserver) {
                    ((RelatedFeedObserver) listener).onRelatedFeed(feedItemList);
                }
            }
        }
    }

    public final void setConfig(RelatedConfig relatedConfig) {
        // Notify the html related plugin of the intent to use it
        feedTracker.trackFeed.notifyReady();
        this.relatedConfig = relatedConfig;
        this.feedUrl = this.baseUrl = relatedConfig.getFile();
        // Removing before adding keeps repeated setConfig calls from stacking registrations.
        // baseUrl keeps the configured URL as the fallback in onPlaylistItem.
        eventBus.removeListener(PlaybackEvent.ERROR, this);
        playerEventBus.removeListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        playerEventBus.removeListener(events.PlaylistEvent.PLAYLIST, this);
        eventBus.addListener(PlaybackEvent.ERROR, this);
        playerEventBus.addListener(events.PlaylistEvent.PLAYLIST_ITEM, this);
        playerEventBus.addListener(events.PlaylistEvent.PLAYLIST, this);
        feedPending = false;
    }

    public final void trackFeedClickWithItem(String ui, int page, List<PlaylistItem> itemsShown, PlaylistItem target, boolean viewable) {
        feedTracker.trackFeedClick(this.reason, this.mode, ui, page, itemsShown, target, viewable, this.feedData, this.feedUrl, this.feedToken);
    }

    public final void trackFeedShownWithToken(String reason, String ui, int page, List<PlaylistItem> itemsShown, boolean viewable, int autoTimer) {
        this.reason = reason;
        // A UUID without dashes has 32 hex characters, so this always takes the first 12, for
        // example "3f2a9c1e7b4d".
        this.feedToken = UUID.randomUUID().toString().replaceAll("-", "")
                .substring(0, 12);
        feedTracker.trackFeedShown(this.reason, mode, ui, page, itemsShown, viewable, feedData, feedUrl, feedToken, autoTimer);
    }

    @Override
    public final void onPlaylist(PlaylistEvent e) {
        playlistItems = e.getPlaylist();
        loading = false;
    }

    public final void showDiscovery(List<PlaylistItem> feedItems) {
        // Any items that have previously been viewed should not be part of the discovery feed
        relatedItems = filterSeen(feedItems);
        if (relatedItems != null && relatedItems.size() > 0) {
            // Set the first related item as "up next"
            currentItem = relatedItems.get(0);
            mode = "discovery";
            // Update the list of items and the current item
            FeedItemEvent feedItemEvent = new FeedItemEvent(currentItem, mode);
            FeedItemList feedItemList = new FeedItemList(relatedItems);
            // Send the discovery playlist to the html related plugin
            JSONObject playlistJson = new JSONObject();
            PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();
            try {
                playlistJson.put("playlist", playlistItemJson.toJsonArray(relatedItems));
                playlistJson.put("feedData", feedData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Passing null leaves out relatedFile for this event.
            feedTracker.trackFeed.triggerEvent("playlist", FeedTracker.withRelatedFile(playlistJson, null));
            // Provide the item list to be displayed
            for (RelatedFeedCallback listener : listeners) {
                listener.onRelatedFeedList(feedItemList);
                listener.onRelatedItem(feedItemEvent);
            }
        } else {
            // A null or empty list only sends warning 302602; listeners are not called.
            relatedLoader.errorReporter.sendWarningWithCode("Error code: 302602 Related playlist returned is empty", 302602);
        }
    }

    public final void trackFeedState(boolean state, String method) {
        // A null relatedConfig means no autoplay.
        boolean autoplay = relatedConfig != null && relatedConfig.getOnComplete().equals("autoplay");
        if (!state) {
            // After closing, clicks report an empty feedShownId until trackFeedShownWithToken runs
            // again.
            feedToken = "";
        }

        feedTracker.trackFeedToggle(method, relatedItems, feedData, feedUrl, state, autoplay);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Track the viewed playlist item
        if (playlistItemEvent.getItem().getMediaId() != null) {
            // The key rule must match filterSeen.
            seenIds.add(playlistItemEvent.getItem().getMediaId());
        } else {
            seenIds.add(playlistItemEvent.getItem().getFile());
        }
        // Check if there is a URI that can be used to retrieve another feed
        if (playlistItemEvent.getItem().getRecommendations() == null && relatedConfig == null) return;
        String url = playlistItemEvent.getItem().getRecommendations();
        // Use the URI from the config if the playlist item does not contain one
        if (url == null) {
            // relatedConfig is non-null here because of the check above.
            url = relatedConfig.getFile();
        }
        // Get the item that is shown after the one that was just played
        if (playlistItemEvent.getIndex() == playlistItems.size() - 1) {
            // At the end of the playlist, show the related items as discovery
            if (loading) {
                // Load discovery immediately if feed has provided playlist items
                showDiscovery(relatedItems);
            } else {
                // Indicate that the feed needs to be shown
                feedPending = true;
            }
        } else {
            // Notify of the next item in the playlist
            try {
                // The last index is handled above, so the next item exists. Any exception here is
                // swallowed and listeners are not told.
                currentItem = playlistItems.get(playlistItemEvent.getIndex() + 1);
                mode = "playlist";
                FeedItemEvent feedItemEvent = new FeedItemEvent(currentItem, mode);
                // Pass the current item to the listeners as up next
                for (RelatedFeedCallback listener : listeners) {
                    listener.onRelatedItem(feedItemEvent);
                }
            } catch (Exception ignored) {}
        }

        // Load playlist items from the new url only if there is not a pending feed
        if (loading) return;
        // Load the next set of feed items
        if (url != null && !url.isEmpty()) {
            // Prefix protocol-relative urls with https
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
            loadFeed(url);
        } else if (baseUrl != null && !baseUrl.isEmpty()) {
            url = baseUrl;
            // Prefix protocol-relative urls with https
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
            loadFeed(url);
        } else {
            // With no usable URL, only a warning is sent and no request is made.
            relatedLoader.errorReporter.sendWarning("Related file URI unavailable");
        }
    }
}
