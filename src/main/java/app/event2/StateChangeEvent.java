package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

/**
 * Carries two different PlaybackState types: state is the app.event2 enum, reason is the
 * player.events2 one.
 */
public class StateChangeEvent extends PlayerEvent {
    private final @o0_2 PlaybackState state;
    private final @o0_2 player.events2.PlaybackState reason;

    /**
     * Reason comes before state here, the reverse of the field order.
     */
    public StateChangeEvent(@o0_2 a_2 player, @o0_2 player.events2.PlaybackState reason, @o0_2 PlaybackState state) {
        super(player);
        this.reason = reason;
        this.state = state;
    }

    public @o0_2 PlaybackState getState() {
        return state;
    }

    public @o0_2 player.events2.PlaybackState getReason() {
        return reason;
    }
}
