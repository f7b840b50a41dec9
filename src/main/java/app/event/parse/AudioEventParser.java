/*
 * Turns a volume-group event type and its JSON payload into a player event bound to the parser's
 * player. MUTE reads an optional flag, VOLUME reads a required integer, and any other type yields
 * null.
 */
package app.event.parse;

import app.event2.MuteEvent2;
import app.event2.PlayerEvent;
import app.event2.TrackCountEvent;

import events.VolumeEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link VolumeEvent Inputs} for {@link AudioEventParser}
 */
public final class AudioEventParser extends EventParser<VolumeEvent> {

    @Override
    public final @Nullable PlayerEvent parse(VolumeEvent type, JSONObject jsonObject) throws JSONException {
        PlayerEvent event = null;

        switch (type)
        {
            case MUTE:
                // A missing or non-boolean "mute" falls back to false instead of failing.
                boolean mute = jsonObject.optBoolean("mute", false);
                event = new MuteEvent2(getPlayer(), mute);
                break;
            case VOLUME:
                // Unlike the mute case, an absent or non-numeric "volume" throws JSONException out
                // of parse.
                int volume = jsonObject.getInt("volume");
                event = new TrackCountEvent(player, volume);
                break;
        }

        return event;
    }
}
