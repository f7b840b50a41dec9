/*
 * Playlist navigation and state. Commands move between items, set the repeat mode, open or close
 * the view and load a list. LiveData exposes the index, items, upcoming items, shuffle, repeat and
 * the title and id.
 */
package player;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public interface PlaylistControls {
    void playNext();
    void playPrevious();
    void playFirst();
    void playItem(PlaylistItem item);

    void setRepeatMode(int mode);
    void open();
    void close();

    void setReady(Boolean isReady);
    void setItemIndex(int index);
    /**
     * Takes the start index, the items and a repeat count together.
     */
    void loadPlaylist(int index, List<PlaylistItem> items, int repeatCount);

    LiveData<Boolean> isReady();
    LiveData<Integer> getCurrentIndex();
    LiveData<List<PlaylistItem>> getPlaylistItems();
    LiveData<List<PlaylistItem>> getNextItems();
    LiveData<Boolean> isPlaylistLoaded();
    LiveData<Boolean> isShuffled();
    LiveData<Boolean> isRepeating();
    LiveData<String> getPlaylistTitle();
    LiveData<String> getPlaylistId();

    /**
     * These return plain Integer values that are read directly rather than observed.
     */
    Integer getItemCount();
    Integer getRepeatCount();
}
