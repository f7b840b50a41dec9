package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

/**
 * Holds no fields of its own. Only the player reaches the superclass.
 */
public class StartEvent extends PlayerEvent {
    public StartEvent( @o0_2 a_2 player) {
        super(player);
    }
}
