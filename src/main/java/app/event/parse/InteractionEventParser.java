/*
 * Converts view-group events from JSON: CLICK carries the "method" string, while CLOSE and OPEN
 * ignore the payload and only wrap the current player. Types without a case return null.
 */
package app.event.parse;

import app.event2.IdleEvent;
import app.event2.MessageEvent;
import app.event2.PlayerEvent;
import app.event2.ReadyEvent2;

import events.ViewEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ViewEvent Inputs} for {@link InteractionEventParser}
 */
public final class InteractionEventParser extends EventParser<ViewEvent> {

    @Override
    public final @Nullable PlayerEvent parse(ViewEvent type, JSONObject jsonObject) throws JSONException {
        PlayerEvent event = null;

        switch (type)
        {
            case CLICK:
                // Without a "method" key the event gets the empty fallback instead of throwing.
                String method = jsonObject.optString("method", "");
                event = new MessageEvent(getPlayer(), method);
                break;
            case CLOSE:
                event = new ReadyEvent2(getPlayer());
                break;
            case OPEN:
                event = new IdleEvent(getPlayer());
                break;
        }

        return event;
    }
}
