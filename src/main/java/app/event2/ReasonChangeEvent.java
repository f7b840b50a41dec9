package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

/**
 * Holds only a player.events2.PlaybackState reason. The app.event2 enum of that name is a separate
 * type.
 */
public class ReasonChangeEvent extends PlayerEvent {
    private final @o0_2 player.events2.PlaybackState reason;

    public ReasonChangeEvent(@o0_2 a_2 player,  @o0_2 player.events2.PlaybackState reason) {
        super(player);
        this.reason = reason;
    }

    public @o0_2 player.events2.PlaybackState getReason() {
        return reason;
    }
}
