/*
 * Maps controls-group event types to player events: DISPLAY_CLICK needs no payload,
 * CONTROLBAR_VISIBILITY requires a boolean and CONTROLS accepts an optional one. The default
 * branch leaves the result null.
 */
package app.event.parse;

import app.event2.FullscreenEvent;
import app.event2.MuteEvent;
import app.event2.PlayerEvent;
import app.event2.ResetEvent;

import events.ControlsEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ControlsEvent Inputs} for {@link ControlsEventParser}
 */
public final class ControlsEventParser extends EventParser<ControlsEvent> {

    @Override
    public final @Nullable PlayerEvent parse(ControlsEvent type, JSONObject jsonObject) throws JSONException {
        PlayerEvent event = null;

        switch (type)
        {
            case DISPLAY_CLICK:
                event = new ResetEvent(getPlayer());
                break;
            case CONTROLBAR_VISIBILITY:
                // getBoolean throws JSONException when "visible" is absent or not a boolean, so a
                // malformed payload stops parsing instead of taking a default.
                boolean visible = jsonObject.getBoolean("visible");
                event = new MuteEvent(getPlayer(), visible);
                break;
            case CONTROLS:
                // An absent "controls" key yields false.
                boolean controls = jsonObject.optBoolean("controls", false);
                event = new FullscreenEvent(getPlayer(), controls);
                break;
            default: break;
        }

        return event;
    }
}
