package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

public class PauseEvent extends PlayerEvent {
    /**
     * No payload. The event type alone tells listeners what happened.
     */
    public PauseEvent(@o0_2 a_2 player) {
        super(player);
    }
}
