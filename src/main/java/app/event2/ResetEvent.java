package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

public class ResetEvent extends PlayerEvent {
    /**
     * No payload beyond the player handed to the superclass.
     */
    public ResetEvent(@o0_2 a_2 player) {
        super(player);
    }
}
