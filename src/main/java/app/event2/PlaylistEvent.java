package app.event2;

import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import k0.o0_2;

import java.util.List;

public class PlaylistEvent extends PlayerEvent {
    private final @o0_2 List<PlaylistItem> playlist;

    /**
     * The playlist is stored by reference, so changes the caller makes later appear through
     * getPlaylist.
     */
    public PlaylistEvent( @o0_2 a_2 player,  @o0_2 List<PlaylistItem> playlist) {
        super(player);
        this.playlist = playlist;
    }

    public @o0_2 List<PlaylistItem> getPlaylist() {
        return playlist;
    }
}
