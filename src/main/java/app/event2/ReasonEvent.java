package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

/**
 * Reason is player.events2.PlaybackState, not the app.event2 enum of the same simple name.
 */
public class ReasonEvent extends PlayerEvent {
    private final @o0_2 player.events2.PlaybackState reason;

    public ReasonEvent(  @o0_2 a_2 player,  @o0_2 player.events2.PlaybackState reason) {
        super(player);
        this.reason = reason;
    }

    public @o0_2 player.events2.PlaybackState getReason() {
        return reason;
    }
}
