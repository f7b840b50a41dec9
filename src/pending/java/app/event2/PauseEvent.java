package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

public class PauseEvent extends PlayerEvent {
    /**
     * No payload. The event type alone tells listeners what happened.
     */
    public PauseEvent(@NonNull a_2 player) {
        super(player);
    }
}
