/*
 * Reports a player's mute state as one boolean, fixed at construction and read through isMuted.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class MuteEvent2 extends PlayerEvent {
    private final boolean muted;

    public MuteEvent2(@NonNull PlayerApi player,
                      boolean muted) {
        super(player);
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
