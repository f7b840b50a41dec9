package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event2.ErrorEvent;

import com.jwplayer.pub.api.PlayerApi;

/**
 * This class represents an error that has occurred.
 */

public final class PlayerError extends ErrorEvent {
    /**
     * Kept beside the type passed to the superclass, and never handed to it.
     */
    public final int code2;
    /**
     * Initializes the new instance.
     *
     * @param controller  The player instance that fired the event.
     * @param description Plain text describing the error.
     * @param e           The exception that caused the error.
     */
    public PlayerError(@NonNull PlayerApi controller, String description, @Nullable Exception e, int code, int type) {
        // The code argument is not forwarded, and only type reaches the superclass.
        super(controller, description, e, type);
        code2 = code;
    }
}
