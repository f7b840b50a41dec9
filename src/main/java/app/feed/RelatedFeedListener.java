/*
 * Callbacks RelatedController implements and passes, as itself, to its RelatedFeedLoader.
 */
package app.feed;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONObject;

public interface RelatedFeedListener {
    void setFeedData(JSONObject feedDate);
    void onFeedItems(List<PlaylistItem> playlistItems);
}
