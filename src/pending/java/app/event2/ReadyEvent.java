package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

/**
 * Carries nothing beyond the player passed to the superclass.
 */
public class ReadyEvent extends PlayerEvent {
    public ReadyEvent(@NonNull a_2 player) {
        super(player);
    }
}
