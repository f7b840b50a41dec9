package app.event2;

import com.jwplayer.pub.api.a_2;

/**
 * Base of every event here: it holds the player the event came from, set once in the constructor.
 */
public class PlayerEvent {

    private final a_2 player;

    public PlayerEvent(a_2 player) {
        this.player = player;
    }

    public a_2 getPlayer() {
        return player;
    }
}
