/*
 * Holds a single required player.events2.PlaybackState reason; its field and getter match
 * ReasonChangeEvent, so only the class distinguishes the two.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ReasonEvent extends PlayerEvent {
    private final @NonNull player.events2.PlaybackState reason;

    public ReasonEvent(  @NonNull PlayerApi player,  @NonNull player.events2.PlaybackState reason) {
        super(player);
        this.reason = reason;
    }

    public @NonNull player.events2.PlaybackState getReason() {
        return reason;
    }
}
