package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

/**
 * Carries nothing beyond the player passed to the superclass.
 */
public class ReadyEvent extends PlayerEvent {
    public ReadyEvent(@o0_2 a_2 player) {
        super(player);
    }
}
