/*
 * Immutable event pairing one PlaylistItem with an int index; the constructor does not check the
 * index against any playlist, so it is returned exactly as supplied.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import androidx.annotation.NonNull;

public class PlaylistItemEvent extends PlayerEvent {
    private final int index;
    private final @NonNull PlaylistItem item;

    public PlaylistItemEvent(@NonNull PlayerApi player, int index, @NonNull PlaylistItem item) {
        super(player);
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public @NonNull PlaylistItem getItem() {
        return item;
    }
}
