/*
 * Immutable event carrying a title, a URL and a list of PlaylistItem objects, all required and
 * returned unchanged.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import androidx.annotation.NonNull;

import java.util.List;

public class PlaylistLoadEvent extends PlayerEvent {
    private final  @NonNull List<PlaylistItem> playlist;
    private final @NonNull String title;
    private final @NonNull String url;

    /**
     * title and url are adjacent Strings, so swapping them still compiles; the playlist list is
     * stored by reference, not copied.
     */
    public PlaylistLoadEvent(@NonNull PlayerApi player, @NonNull String title, @NonNull String url, @NonNull List<PlaylistItem> playlist) {
        super(player);
        this.title = title;
        this.url = url;
        this.playlist = playlist;
    }

    public  @NonNull List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public @NonNull String getTitle() {
        return title;
    }

    public @NonNull String getUrl() {
        return url;
    }
}
