/*
 * Immutable event carrying a list of PlaylistItem objects; the list reference is stored as given,
 * so later changes by its owner appear through getPlaylist.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import androidx.annotation.NonNull;

import java.util.List;

public class PlaylistEvent extends PlayerEvent {
    private final @NonNull List<PlaylistItem> playlist;

    public PlaylistEvent( @NonNull PlayerApi player,  @NonNull List<PlaylistItem> playlist) {
        super(player);
        this.playlist = playlist;
    }

    public @NonNull List<PlaylistItem> getPlaylist() {
        return playlist;
    }
}
