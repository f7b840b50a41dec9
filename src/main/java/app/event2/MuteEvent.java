/*
 * Immutable event carrying a single muted flag fixed at construction and read back through
 * isMuted.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class MuteEvent extends PlayerEvent {
    private final boolean muted;

    public MuteEvent(@NonNull PlayerApi player, boolean muted) {
        super(player);
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
