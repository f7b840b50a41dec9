/*
 * Event with no payload; only the player reaches PlayerEvent.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class StartEvent extends PlayerEvent {
    public StartEvent( @NonNull PlayerApi player) {
        super(player);
    }
}
