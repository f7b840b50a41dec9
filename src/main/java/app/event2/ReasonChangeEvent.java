/*
 * Immutable event carrying one required player.events2.PlaybackState, not the
 * app.event2.PlaybackState enum declared in this package, despite the shared simple name.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ReasonChangeEvent extends PlayerEvent {
    private final @NonNull player.events2.PlaybackState reason;

    public ReasonChangeEvent(@NonNull PlayerApi player,  @NonNull player.events2.PlaybackState reason) {
        super(player);
        this.reason = reason;
    }

    public @NonNull player.events2.PlaybackState getReason() {
        return reason;
    }
}
