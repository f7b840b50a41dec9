/*
 * Immutable event carrying enabled and visible flags plus a message string, each set once at
 * construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ToggleEvent extends PlayerEvent {
    private final boolean enabled;
    private final boolean visible;
    /**
     * No nullness annotation, unlike most String fields in these events, so getMessage may return
     * null.
     */
    private final String message;

    public ToggleEvent(@NonNull PlayerApi player, boolean enabled, boolean visible, String message) {
        super(player);
        this.enabled = enabled;
        this.visible = visible;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
