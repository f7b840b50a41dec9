package app.event.parse;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import app.event2.PlayerEvent;
import app.event2.ToggleEvent;
import events.CastEvent;

/**
 * {@link CastEvent Inputs} for {@link CastEventParser}: whether casting is active and available,
 * and the device's name.
 */
public final class CastEventParser extends EventParser<CastEvent> {

    @Override
    public final @Nullable PlayerEvent parse(CastEvent type, JSONObject jsonObject) throws JSONException {
        if (type == CastEvent.CAST) {
            return new ToggleEvent(getPlayer(), jsonObject.optBoolean("active", false),
                    jsonObject.optBoolean("available", false), jsonObject.optString("deviceName", null));
        }
        return null;
    }
}
