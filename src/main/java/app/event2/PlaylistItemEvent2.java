/*
 * Reports a PlaylistItem together with an integer index and an automatic flag, all set once by the
 * constructor.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import androidx.annotation.NonNull;

public class PlaylistItemEvent2 extends PlayerEvent {
    /**
     * Holds whatever the caller passes; nothing in this class derives the flag.
     */
    private final boolean automatic;
    private final PlaylistItem item;
    private final int index;

    public PlaylistItemEvent2(@NonNull PlayerApi player,
                              @NonNull PlaylistItem item,
                              boolean automatic,
                              int index) {
        super(player);
        this.automatic = automatic;
        this.item = item;
        // The index is stored without any check against a playlist's size.
        this.index = index;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    @NonNull
    public PlaylistItem getItem() {
        return item;
    }

    public int getIndex() {
        return index;
    }
}
