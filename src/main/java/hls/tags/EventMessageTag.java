/*
 * Wraps a list of ExoPlayer emsg EventMessage objects as an EMSG tag. No start position is stored,
 * and getStart returns the fixed value -1.
 */
package hls.tags;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

public class EventMessageTag implements Tag {
    private final List<EventMessage> messages;

    public EventMessageTag(List<EventMessage> messages) {
        this.messages = messages;
    }

    @Override
    public TagType getType() {
        return TagType.EMSG;
    }

    public List<EventMessage> getMessages() {
        return messages;
    }

    @Override
    public double getStart() {
        return -1;
    }
}
