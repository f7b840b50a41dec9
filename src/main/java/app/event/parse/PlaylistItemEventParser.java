/*
 * Parses drawer-group events with an injected PlaylistItemJson. OPEN builds a list of items plus
 * two optional strings, and CLOSE carries only the "method" string. PLAY parses one required item
 * together with an optional flag and position. Other types return null.
 */
package app.event.parse;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.event2.NameEvent;
import app.event2.PlayerEvent;
import app.event2.PlaylistItemEvent2;
import app.event2.PlaylistLoadEvent;

import app.json.PlaylistItemJson;

import events.DrawerEvent;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser
 */
public final class PlaylistItemEventParser extends EventParser<DrawerEvent> {

    private PlaylistItemJson playlistParser;

    public PlaylistItemEventParser(PlaylistItemJson playlistItemParser) {
        this.playlistParser = playlistItemParser;
    }

    @Override
    public final @Nullable PlayerEvent parse(DrawerEvent type, JSONObject jsonObject) throws JSONException {

        PlayerEvent event = null;
        switch (type)
        {
            case OPEN:
                // A missing "items" key becomes an empty array, so OPEN still yields an event with
                // an empty list; a value that is present but not an array throws JSONException.
                JSONArray array = !jsonObject.has("items") ? new JSONArray() : jsonObject.getJSONArray("items");
                List<PlaylistItem> list = playlistParser.parsePlaylist(array);
                String method = jsonObject.optString("method", "");
                String relatedFile = jsonObject.optString("relatedFile", "");
                event = new PlaylistLoadEvent(getPlayer(), method, relatedFile, list);
                break;
            case CLOSE:
                String itemType = jsonObject.optString("method", "");
                event = new NameEvent(getPlayer(), itemType);
                break;
            case PLAY:
                // Unlike OPEN, PLAY requires "item" and throws JSONException if it is absent.
                JSONObject itemObj = jsonObject.getJSONObject("item");
                PlaylistItem item = playlistParser.parsePlaylistItem(itemObj);
                // Without "auto", the value stored in userInitiated defaults to true.
                boolean userInitiated = jsonObject.optBoolean("auto", true);
                // A missing "position" gives index 0.
                int index = jsonObject.optInt("position", 0);

                event = new PlaylistItemEvent2(getPlayer(), item, userInitiated, index);
                break;
        }
        return event;
    }
}
