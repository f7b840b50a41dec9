package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

public class ResumeEvent  extends PlayerEvent {
    /**
     * Carries nothing beyond the player passed to the superclass.
     */
    public ResumeEvent(@o0_2 a_2 player) {
        super(player);
    }
}
