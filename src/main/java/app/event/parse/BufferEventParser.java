/*
 * Only BUFFER_CHANGE gives an event: a SeekEvent2 with the buffer percentage (0 when missing),
 * then position, then duration, each 0.0 when missing. Every other type gives null.
 */
package app.event.parse;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import app.event2.PlayerEvent;
import app.event2.SeekEvent2;
import events.BufferEvent;

/**
 * {@link BufferEvent Inputs} for {@link BufferEventParser}: the buffered percentage, the duration
 * and the position.
 */
public final class BufferEventParser extends EventParser<BufferEvent> {

    @Override
    public final @Nullable PlayerEvent parse(BufferEvent type, JSONObject jsonObject) throws JSONException {
        if (type == BufferEvent.BUFFER_CHANGE) {
            return new SeekEvent2(getPlayer(), jsonObject.optInt("bufferPercent", 0),
                    jsonObject.optDouble("position", 0.0), jsonObject.optDouble("duration", 0.0));
        }
        return null;
    }
}
