/*
 * Event with no data beyond the player passed to PlayerEvent.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class PauseEvent extends PlayerEvent {
    public PauseEvent(@NonNull PlayerApi player) {
        super(player);
    }
}
