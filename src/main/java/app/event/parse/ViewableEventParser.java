/*
 * Turns the VIEWABLE event into an event carrying a boolean for the current player; other types
 * return null.
 */
package app.event.parse;

import app.event2.ControlsEvent;
import app.event2.PlayerEvent;

import events.ViewableEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ViewableEvent Inputs} for {@link ViewableEventParser}
 */
public final class ViewableEventParser extends EventParser<ViewableEvent> {

    @Override
    public final @Nullable PlayerEvent parse(ViewableEvent type, JSONObject jsonObject) throws JSONException {
        PlayerEvent event = null;

        switch (type) {
            case VIEWABLE:
                int isViewableInt = jsonObject.optInt("viewable", 0);
                // Any positive number counts as viewable: 1 gives true, while 0, a negative value
                // or a missing key gives false.
                boolean isViewable = isViewableInt > 0;
                event = new ControlsEvent(getPlayer(), isViewable);
                break;
        }
        return event;
    }
}
