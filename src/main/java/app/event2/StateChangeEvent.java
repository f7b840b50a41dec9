/*
 * Immutable event pairing a state from this package's PlaybackState enum with a reason of the
 * separate player.events2.PlaybackState type.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class StateChangeEvent extends PlayerEvent {
    private final @NonNull PlaybackState state;
    private final @NonNull player.events2.PlaybackState reason;

    /**
     * Reason comes before state here, the reverse of the field order.
     */
    public StateChangeEvent(@NonNull PlayerApi player, @NonNull player.events2.PlaybackState reason, @NonNull PlaybackState state) {
        super(player);
        this.reason = reason;
        this.state = state;
    }

    public @NonNull PlaybackState getState() {
        return state;
    }

    public @NonNull player.events2.PlaybackState getReason() {
        return reason;
    }
}
