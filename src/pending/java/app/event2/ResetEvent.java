package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

public class ResetEvent extends PlayerEvent {
    /**
     * No payload beyond the player handed to the superclass.
     */
    public ResetEvent(@NonNull a_2 player) {
        super(player);
    }
}
