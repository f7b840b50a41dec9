package app.event2;

import com.jwplayer.pub.api.a_2;
import hls.tags.Tag;

import k0.o0_2;

/**
 * Wraps one HLS Tag as configuration, stored by reference.
 */
public class ConfigEvent extends PlayerEvent {
    private final Tag config;

    public ConfigEvent(@o0_2 a_2 player,
                       @o0_2 Tag config) {
        super(player);
        this.config = config;
    }

    @o0_2
    public Tag getConfig() {
        return config;
    }
}
