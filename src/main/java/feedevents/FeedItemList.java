package feedevents;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * The items of the related feed.
 */
public final class FeedItemList {
    public final List<PlaylistItem> items;

    public FeedItemList(List<PlaylistItem> items) {
        this.items = items;
    }
}
