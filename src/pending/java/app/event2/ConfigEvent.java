package app.event2;

import com.jwplayer.pub.api.a_2;
import hls.tags.Tag;

import androidx.annotation.NonNull;

/**
 * Wraps one HLS Tag as configuration, stored by reference.
 */
public class ConfigEvent extends PlayerEvent {
    private final Tag config;

    public ConfigEvent(@NonNull a_2 player,
                       @NonNull Tag config) {
        super(player);
        this.config = config;
    }

    @NonNull
    public Tag getConfig() {
        return config;
    }
}
