/*
 * Immutable event reporting whether the player is in fullscreen, as a single boolean fixed at
 * construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class FullscreenEvent extends PlayerEvent {
    private final boolean fullscreen;

    public FullscreenEvent(@NonNull PlayerApi player, boolean fullscreen) {
        super(player);
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
