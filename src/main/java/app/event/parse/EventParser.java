package app.event.parse;

import app.event2.PlayerEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import com.jwplayer.pub.api.PlayerApi;

/**
 * Converts JSON into {@link PlayerEvent} of type T. Requires a {@link PlayerApi player} set with {@link #setPlayer(PlayerApi)}.
 * @param <T> The enum type of the event
 */
public abstract class EventParser<T extends Enum<T> & events.PlayerEvent> {

    /**
     * Parse the data in jsonObject into a {@link PlayerEvent}
     * @param type an enum value representing the event type of a parent group
     * @param jsonObject JSON data from the event
     * @return the PlayerEvent parsed, or null if not able to be parsed
     * @throws JSONException If the jsonObject does not have the expected data
     */
    @Nullable
    public abstract PlayerEvent parse(T type, JSONObject jsonObject) throws JSONException;

    /**
     * The player instance that implementing classes pass into the events they
     * {@link #parse(Enum, JSONObject) parse}
     */
    protected PlayerApi player;
    /**
     * Returns null until setPlayer has been called, and every parser passes this value straight
     * into the events it builds.
     */
    public final PlayerApi getPlayer() { return player; }
    /**
     * Call this before the first parse. A later call only affects events built after it.
     */
    public final void setPlayer(PlayerApi player) { this.player = player; }
}
