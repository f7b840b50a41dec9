package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;

public class WarningEvent extends ErrorEvent {
    /**
     * Uses -1 as the code when no warning code is supplied.
     */
    public WarningEvent(@o0_2 a_2 player, @o0_2 String error) {
        super(player, error, null, -1);
    }

    /**
     * The third value passed to super is always null here.
     */
    public WarningEvent(@o0_2 a_2 player, @o0_2 String error, int warningCode) {
        super(player, error, null, warningCode);
    }
}
