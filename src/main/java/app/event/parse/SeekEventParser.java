/*
 * Parses seek-group JSON into position events. All three cases read doubles with a 0.0 fallback,
 * so a payload that lacks keys still produces an event. Other types return null.
 */
package app.event.parse;

import app.event2.PositionEvent2;
import app.event2.ResizeEvent;
import app.event2.ViewSizeEvent;

import events.SeekEvent;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link SeekEvent Inputs} for {@link SeekEventParser}
 */
public final class SeekEventParser extends EventParser<SeekEvent> {

    @Override
    public final @Nullable app.event2.PlayerEvent parse(SeekEvent type, JSONObject jsonObject) throws JSONException {
        app.event2.PlayerEvent event = null;

        switch (type)
        {
            case SEEK:
                // For example, {"position": 12.5} with no offset yields position 12.5 and offset
                // 0.0.
                double position = jsonObject.optDouble("position", 0.0);
                double offset = jsonObject.optDouble("offset", 0.0);

                event = new ResizeEvent(getPlayer(), position, offset);
                break;
            case SEEKED:
                // SEEKED keeps only the position.
                double seekedPosition = jsonObject.optDouble("position", 0.0);

                event = new PositionEvent2(getPlayer(), seekedPosition);
                break;
            case TIME:
                // TIME pairs the playhead with the duration, and either one reads as 0.0 when
                // missing.
                double currentPosition = jsonObject.optDouble("position", 0.0);
                double duration = jsonObject.optDouble("duration", 0.0);

                event = new ViewSizeEvent(getPlayer(), currentPosition, duration);
                break;
        }
        return event;
    }
}
