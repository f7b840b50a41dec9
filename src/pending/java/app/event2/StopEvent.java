package app.event2;

import com.jwplayer.pub.api.a_2;

import androidx.annotation.NonNull;

/**
 * Carries no data of its own beyond the player reference.
 */
public class StopEvent extends PlayerEvent {

    public StopEvent(@NonNull a_2 player) {
        super(player);
    }
}
