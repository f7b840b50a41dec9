/*
 * One playlist item: its index, title and subtitle to observe, unload and end commands, and a
 * plain loaded check.
 */
package player;

import androidx.lifecycle.LiveData;

public interface PlaylistItemControls {
    LiveData<Boolean> isReady();
    void unload();
    void onPlaylistEnded();

    LiveData<Integer> getItemIndex();
    LiveData<String> getTitle();
    LiveData<String> getItemSubtitle();

    boolean isItemLoaded();
}
