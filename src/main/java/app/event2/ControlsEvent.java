/*
 * Tells listeners whether a player's controls are visible, as a single boolean fixed at
 * construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class ControlsEvent extends PlayerEvent {
    private final boolean visible;

    public ControlsEvent(@NonNull PlayerApi player,
                         boolean visible) {
        super(player);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
