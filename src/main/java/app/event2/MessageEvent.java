package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;

/**
 * Carries one free-form message string for the player.
 */
public class MessageEvent extends PlayerEvent {
    private final String message;

    public MessageEvent(@o0_2 a_2 player,
                        @o0_2 String message) {
        super(player);
        this.message = message;
    }

    @o0_2
    public String getMessage() {
        return message;
    }
}
