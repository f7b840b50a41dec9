/*
 * Maps the panel OPEN and CLOSE types to events that hold only the current player. The JSON
 * payload is never read, and other types return null.
 */
package app.event.parse;

import app.event2.ReadyEvent;
import app.event2.PlayerEvent;
import app.event2.StartEvent;

import events.PanelEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class LifecycleEventParser extends EventParser<PanelEvent> {

    @Override
    public final @Nullable PlayerEvent parse(PanelEvent type, JSONObject jsonObject) throws JSONException {
        PlayerEvent event = null;

        // As with any enum switch, a null type throws NullPointerException here.
        switch (type)
        {
            case OPEN:
                event = new StartEvent(getPlayer());
                break;
            case CLOSE:
                event = new ReadyEvent(getPlayer());
                break;
        }
        return event;
    }
}
