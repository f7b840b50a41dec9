/*
 * Translates playback-group JSON into typed player events. State transitions upper-case the
 * "oldstate" string and resolve it to a PlaybackState constant. The error, warning and timing
 * cases read optional fields with numeric fallbacks, and COMPLETE needs no payload. A missing
 * required field throws JSONException, while an unrecognised state name fails in valueOf instead.
 */
package app.event.parse;

import java.util.Locale;

import app.event2.InfoEvent;
import app.event2.PlayerEvent;
import app.event2.PositionEvent;
import app.event2.ReasonChangeEvent;
import app.event2.ReasonEvent;
import app.event2.ResumeEvent;
import app.event2.StateChangeEvent;
import app.event2.VolumeEvent;
import app.event2.WarningEvent;

import events.PlaybackEvent;
import events.PlayerError;

import player.events2.PlaybackState;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link PlaybackEvent Inputs} for {@link PlayerStateEventParser}
 */
public final class PlayerStateEventParser extends EventParser<PlaybackEvent> {

    @Override
    public final @Nullable PlayerEvent parse(PlaybackEvent event, JSONObject jsonObject) throws JSONException {
        PlayerEvent result = null;

        switch(event) {
            case PLAY:
                // Upper-casing with Locale.US keeps the conversion independent of the device
                // language, so "paused" becomes "PAUSED" before valueOf. A name that matches no
                // constant throws IllegalArgumentException, not JSONException.
                PlaybackState oldState =
                        PlaybackState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));
                result = new ReasonChangeEvent(getPlayer(), oldState);
                break;
            case PAUSE:
                // Reuses the oldState variable declared in the PLAY case, which shares the scope
                // of the switch block.
                oldState =
                        PlaybackState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));
                result = new ReasonEvent(getPlayer(), oldState);
                break;
            case BUFFER:
                PlaybackState bufferingOldState = PlaybackState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));

                // "reason" is resolved against app.event2.PlaybackState, a different enum from the
                // one used for "oldstate", so each name must exist in its own enum.
                app.event2.PlaybackState reason = app.event2.PlaybackState.valueOf(jsonObject.getString("reason").toUpperCase(Locale.US));
                result = new StateChangeEvent(getPlayer(), bufferingOldState, reason);
                break;
            case IDLE:
                PlaybackState idleState = PlaybackState.valueOf(jsonObject.getString("oldstate").toUpperCase(Locale.US));
                result = new InfoEvent(getPlayer(), idleState);
                break;
            case COMPLETE:
                result =  new ResumeEvent(getPlayer());
                break;
            case FIRST_FRAME:
                // A missing "loadTime" is reported as 0.0.
                double loadTime = jsonObject.optDouble("loadTime", 0.0);
                result = new VolumeEvent(getPlayer(), loadTime);
                break;
            case ERROR:
                String message = jsonObject.optString("message", "");
                // An absent identifier or code defaults to -1, and the third constructor argument
                // is always null here.
                int exceptionIdentifier = jsonObject.optInt("exceptionIdentifier", -1);
                int code = jsonObject.optInt("code", -1);

                result = new PlayerError(getPlayer(), message, null, exceptionIdentifier, code);
                break;
            case WARNING:
                String warningMessage = jsonObject.optString("message", "");
                int warningCode = jsonObject.optInt("code", -1);

                result = new WarningEvent(getPlayer(), warningMessage, warningCode);
                break;
            case PLAYBACK_RATE_CHANGED:
                // Required: an absent "playbackRate" throws JSONException.
                double playback = jsonObject.getDouble("playbackRate");
                result = new PositionEvent(getPlayer(), playback);
                break;
        }
        return result;
    }
}
