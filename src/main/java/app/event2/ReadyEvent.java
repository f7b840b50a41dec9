/*
 * Event with no data of its own beyond the player.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ReadyEvent extends PlayerEvent {
    public ReadyEvent(@NonNull PlayerApi player) {
        super(player);
    }
}
