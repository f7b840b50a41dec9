/*
 * Reports one enabled flag from a player, set once in the constructor and read through isEnabled.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class ToggleEvent2 extends PlayerEvent {
    private final boolean enabled;

    public ToggleEvent2(@NonNull PlayerApi player,
                        boolean enabled) {
        super(player);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
