package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

/**
 * Holds no fields of its own. Only the player reaches the superclass.
 */
public class StartEvent extends PlayerEvent {
    public StartEvent( @NonNull a_2 player) {
        super(player);
    }
}
