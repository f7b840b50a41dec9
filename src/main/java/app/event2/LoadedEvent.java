package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;

/**
 * Carries no data of its own beyond the player reference.
 */
public class LoadedEvent extends PlayerEvent {
    public LoadedEvent(@o0_2 a_2 player) {
        super(player);
    }
}
