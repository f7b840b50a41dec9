package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

public class MuteEvent extends PlayerEvent {
    private final boolean muted;

    /**
     * The flag is a primitive boolean, so it is never null.
     */
    public MuteEvent(@o0_2 a_2 player, boolean muted) {
        super(player);
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
