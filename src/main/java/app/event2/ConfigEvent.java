/*
 * Wraps a Tag as a player's configuration payload and hands it to listeners unchanged through
 * getConfig.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import hls.tags.Tag;

import androidx.annotation.NonNull;

public class ConfigEvent extends PlayerEvent {
    private final Tag config;

    public ConfigEvent(@NonNull PlayerApi player,
                       @NonNull Tag config) {
        super(player);
        this.config = config;
    }

    @NonNull
    public Tag getConfig() {
        return config;
    }
}
