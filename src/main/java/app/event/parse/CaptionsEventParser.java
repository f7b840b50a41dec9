/*
 * Reads the caption list and the selected caption index. CAPTIONS_LIST gives a CaptionsListEvent
 * and CAPTIONS_CHANGED an IndexEvent, and other types give null.
 */
package app.event.parse;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.captions.Caption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.event2.CaptionsListEvent;
import app.event2.IndexEvent;
import app.event2.PlayerEvent;
import app.json.CaptionSerializer;
import events.CaptionsEvent;

/**
 * {@link CaptionsEvent Inputs} for {@link CaptionsEventParser}: the caption tracks ("tracks") and
 * the selected one ("track").
 */
public final class CaptionsEventParser extends EventParser<CaptionsEvent> {
    /**
     * One serializer is shared by all instances through this static field.
     */
    private static final CaptionSerializer captionParser = new CaptionSerializer();

    @Override
    public final @Nullable PlayerEvent parse(CaptionsEvent type, JSONObject jsonObject) throws JSONException {
        switch (type) {
            case CAPTIONS_LIST:
                List<Caption> captions = captionParser.parseCaptions(jsonObject.optJSONArray("tracks"));
                // A null result from the serializer becomes an empty list, so the event never
                // carries a null list. A missing "track" gives index 0.
                return new CaptionsListEvent(getPlayer(), captions != null ? captions : new ArrayList<>(),
                        jsonObject.optInt("track", 0));
            case CAPTIONS_CHANGED:
                // A missing "track" gives index 0 here too.
                return new IndexEvent(getPlayer(), jsonObject.optInt("track", 0));
            default:
                return null;
        }
    }
}
