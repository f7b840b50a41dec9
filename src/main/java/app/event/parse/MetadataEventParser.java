/*
 * Converts the "metadata" object into a Metadata model through a serializer and emits it as an
 * event for META; other types return null.
 */
package app.event.parse;

import com.jwplayer.pub.api.media.meta.Metadata;

import app.event2.MetadataEvent;
import app.event2.PlayerEvent;

import app.json.MetadataSerializer;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataEventParser extends EventParser<events.MetadataEvent> {

    /**
     * Because it is static, one serializer is shared by every instance of this parser.
     */
    private static final MetadataSerializer metadataParser = new MetadataSerializer();

    @Override
    public final @Nullable PlayerEvent parse(events.MetadataEvent type, JSONObject jsonObject) throws JSONException {

        PlayerEvent event = null;

        switch (type) {

            case META:
                // getJSONObject throws JSONException if "metadata" is missing or is not an object.
                Metadata metadata = metadataParser.parseMetadata(jsonObject.getJSONObject("metadata"));
                event = new MetadataEvent(getPlayer(), metadata);
                break;
        }

        return event;
    }
}
