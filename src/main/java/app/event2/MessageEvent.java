/*
 * Carries one non-null text message from a player to listeners through getMessage.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class MessageEvent extends PlayerEvent {
    private final String message;

    public MessageEvent(@NonNull PlayerApi player,
                        @NonNull String message) {
        super(player);
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
