/*
 * Base class that stores the PlayerApi an event came from and exposes it to subclasses through
 * getPlayer.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

public class PlayerEvent {

    private final PlayerApi player;

    public PlayerEvent(PlayerApi player) {
        this.player = player;
    }

    public PlayerApi getPlayer() {
        return player;
    }
}
