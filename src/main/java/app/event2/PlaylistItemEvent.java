package app.event2;

import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import k0.o0_2;

public class PlaylistItemEvent extends PlayerEvent {
    private final int index;
    private final @o0_2 PlaylistItem item;

    /**
     * The index is not checked against any playlist, and the item is kept as given.
     */
    public PlaylistItemEvent(@o0_2 a_2 player, int index, @o0_2 PlaylistItem item) {
        super(player);
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public @o0_2 PlaylistItem getItem() {
        return item;
    }
}
