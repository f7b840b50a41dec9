/*
 * Passes a list of ExoPlayer emsg EventMessage entries from a player to listeners.
 */
package app.event2;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.jwplayer.pub.api.PlayerApi;

import java.util.List;

import androidx.annotation.NonNull;

public class EventMessageEvent extends PlayerEvent {

    /**
     * Package-private and not final, so code in this package can replace the list after
     * construction.
     */
    List<EventMessage> eventMessages;
    public EventMessageEvent(@NonNull PlayerApi player, List<EventMessage> eventMessage) {
        super(player);
        this.eventMessages = eventMessage;
    }

    public List<EventMessage> getEventMessages() {
        return eventMessages;
    }
}
