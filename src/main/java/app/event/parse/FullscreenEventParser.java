/*
 * Parses the fullscreen event type into a ToggleEvent2 that carries the page's fullscreen flag and
 * the current player; other types return null.
 */
package app.event.parse;

import app.event2.PlayerEvent;
import app.event2.ToggleEvent2;

import events.FullscreenEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link FullscreenEvent Inputs} for {@link FullscreenEventParser}
 */
public final class FullscreenEventParser extends EventParser<FullscreenEvent> {

    @Override
    public final @Nullable PlayerEvent parse(FullscreenEvent type, JSONObject jsonObject) throws JSONException {

        PlayerEvent event = null;

        switch (type)
        {
            case FULLSCREEN:
                // A missing "fullscreen" key is read as false, so the event is still built without
                // it.
                boolean isFullscreen = jsonObject.optBoolean("fullscreen", false);
                event = new ToggleEvent2(getPlayer(), isFullscreen);
                break;
        }
        return event;
    }
}
