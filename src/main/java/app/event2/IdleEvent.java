/*
 * Carries no data beyond the player reference handed to PlayerEvent.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class IdleEvent extends PlayerEvent {
    public IdleEvent(@NonNull PlayerApi player) {
        super(player);
    }
}
