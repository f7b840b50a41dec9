package app.event2;

import com.jwplayer.pub.api.a_2;

import androidx.annotation.NonNull;

/**
 * Carries one free-form message string for the player.
 */
public class MessageEvent extends PlayerEvent {
    private final String message;

    public MessageEvent(@NonNull a_2 player,
                        @NonNull String message) {
        super(player);
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
