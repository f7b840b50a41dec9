package app.event2;

import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import k0.o0_2;

import java.util.List;

public class PlaylistLoadEvent extends PlayerEvent {
    private final  @o0_2 List<PlaylistItem> playlist;
    private final @o0_2 String title;
    private final @o0_2 String url;

    /**
     * Title and url are adjacent Strings, and the playlist comes last though it is the first
     * field. The list is kept by reference, not copied.
     */
    public PlaylistLoadEvent(@o0_2 a_2 player, @o0_2 String title, @o0_2 String url, @o0_2 List<PlaylistItem> playlist) {
        super(player);
        this.title = title;
        this.url = url;
        this.playlist = playlist;
    }

    public  @o0_2 List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public @o0_2 String getTitle() {
        return title;
    }

    public @o0_2 String getUrl() {
        return url;
    }
}
