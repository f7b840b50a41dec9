/*
 * Maps setup-group events: SETUP passes along the player's own config, READY reports a setup time,
 * and SETUP_ERROR reports a message and a code. Other types return null.
 */
package app.event.parse;

import app.event2.LabelEvent;
import app.event2.PlayerEvent;
import app.event2.SeekEvent;

import events.SetupEvent;

import setup.PlayerSetupEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link SetupEvent Inputs} for {@link SetupEventParser}
 */
public final class SetupEventParser extends EventParser<SetupEvent> {

    @Override
    public final @Nullable PlayerEvent parse(SetupEvent type, JSONObject jsonObject) throws JSONException {

        PlayerEvent event = null;

        switch (type) {

            // This case dereferences getPlayer(), so it throws NullPointerException if setPlayer
            // was never called.
            case SETUP:
                // The page has set its player up with the config the player holds.
                event = new PlayerSetupEvent(getPlayer(), getPlayer().getConfig());
                break;
            case READY:
                // A missing "setupTime" reads as 0.0.
                double readyTimeMs = jsonObject.optDouble("setupTime", 0.0);
                event = new SeekEvent(getPlayer(), readyTimeMs);
                break;
            case SETUP_ERROR:

                String message = jsonObject.optString("message", "");
                // An absent code defaults to -1, and an absent message takes the empty fallback.
                int code = jsonObject.optInt("code", -1);

                event = new LabelEvent(getPlayer(), message, code);
                break;
        }
        return event;
    }
}
