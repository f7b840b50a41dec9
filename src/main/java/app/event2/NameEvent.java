package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

public class NameEvent extends PlayerEvent {
    private final @o0_2 String name;

    /**
     * The name is stored as given, and an empty string is not rejected.
     */
    public NameEvent(@o0_2 a_2 player, @o0_2 String name) {
        super(player);
        this.name = name;
    }

    public @o0_2 String getName() {
        return name;
    }
}
