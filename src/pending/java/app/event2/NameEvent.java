package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

public class NameEvent extends PlayerEvent {
    private final @NonNull String name;

    /**
     * The name is stored as given, and an empty string is not rejected.
     */
    public NameEvent(@NonNull a_2 player, @NonNull String name) {
        super(player);
        this.name = name;
    }

    public @NonNull String getName() {
        return name;
    }
}
