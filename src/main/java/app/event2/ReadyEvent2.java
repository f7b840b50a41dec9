/*
 * Holds no data of its own; only the player reference passes to PlayerEvent.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class ReadyEvent2 extends PlayerEvent {
    public ReadyEvent2(@NonNull PlayerApi player) {
        super(player);
    }


}
