package feedevents;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

/**
 * The item that plays next, and whether it comes from the playlist or the related feed
 * ("playlist" or "discovery").
 */
public final class FeedItemEvent {
    public final PlaylistItem item;
    public final String mode;

    public FeedItemEvent(PlaylistItem item, String mode) {
        this.item = item;
        this.mode = mode;
    }
}
