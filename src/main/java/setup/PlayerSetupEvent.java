package setup;

import app.event2.PlayerEvent;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.configuration.PlayerConfig;

/**
 * Sent when the player is set up with a config.
 */
public class PlayerSetupEvent extends PlayerEvent {
    public final PlayerConfig playerConfig;

    public PlayerSetupEvent(PlayerApi player, PlayerConfig playerConfig) {
        super(player);
        this.playerConfig = playerConfig;
    }
}
