/*
 * Builds playlist events from JSON using an injected PlaylistItemJson. PLAYLIST parses a full
 * array, PLAYLIST_ITEM parses a single item with its index, and PLAYLIST_COMPLETE carries nothing.
 * Other types return null.
 */
package app.event.parse;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.event2.PauseEvent;
import app.event2.PlayerEvent;
import app.event2.PlaylistEvent;
import app.event2.PlaylistItemEvent;

import app.json.PlaylistItemJson;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser
 */
public final class PlaylistEventParser extends EventParser<events.PlaylistEvent> {

    /**
     * Supplied by the constructor and used for both list parsing and single-item parsing.
     */
    private PlaylistItemJson playlistParser;

    public PlaylistEventParser(PlaylistItemJson playlistItemParser) {
        this.playlistParser = playlistItemParser;
    }

    @Override
    public final @Nullable PlayerEvent parse(events.PlaylistEvent type, JSONObject jsonObject) throws JSONException {

        PlayerEvent event = null;

        switch (type)
        {
            case PLAYLIST:
                // getJSONArray throws JSONException when "playlist" is missing or is not an array.
                List<PlaylistItem> list =
                        playlistParser.parsePlaylist(jsonObject.getJSONArray("playlist"));

                event = new app.event2.PlaylistEvent(getPlayer(), list);
                break;
            case PLAYLIST_ITEM:
                // Both "index" and "item" are required; if either is missing, JSONException is
                // thrown before any event is built.
                int index = jsonObject.getInt("index");
                PlaylistItem item = playlistParser.parsePlaylistItem(jsonObject.getJSONObject("item"));
                event = new PlaylistItemEvent(getPlayer(), index, item);
                break;
            case PLAYLIST_COMPLETE:
                event = new PauseEvent(getPlayer());
                break;
        }

        return event;
    }
}
