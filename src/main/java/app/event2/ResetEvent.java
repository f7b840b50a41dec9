/*
 * Event that carries nothing beyond the player given to PlayerEvent.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ResetEvent extends PlayerEvent {
    public ResetEvent(@NonNull PlayerApi player) {
        super(player);
    }
}
