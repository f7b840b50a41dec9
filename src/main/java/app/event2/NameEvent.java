/*
 * Immutable event carrying one required name string, stored unchanged and returned by getName.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class NameEvent extends PlayerEvent {
    private final @NonNull String name;

    public NameEvent(@NonNull PlayerApi player, @NonNull String name) {
        super(player);
        this.name = name;
    }

    public @NonNull String getName() {
        return name;
    }
}
