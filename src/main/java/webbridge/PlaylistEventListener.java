/*
 * Playlist callbacks carrying items as JSON text, track lists and a selection flag, plus bare
 * completion and skip signals.
 */
package webbridge;

import java.util.List;

import track.TrackInfo;

public interface PlaylistEventListener {
    void onPlaylistItem(String itemJson);

    void onPlaylistComplete();

    void onPlaylistLoaded(List<TrackInfo> tracks);

    void onPlaylistItemChanged(String itemJson, boolean selected);

    void onSkip();

    void onItemComplete();
}
