/*
 * Immutable event holding a required MediaItem2 and MediaConfig, stored as passed and read back
 * through getters; its fields match MediaConfigEvent and MediaLoadEvent, so only the class type
 * distinguishes them.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import media.MediaConfig;
import media.MediaItem2;

public class MediaUpdateEvent extends PlayerEvent {
    private  final @NonNull MediaItem2 media;
    private final @NonNull MediaConfig config;

    public MediaUpdateEvent( @NonNull PlayerApi player,
                            @NonNull MediaItem2 media,
                            @NonNull MediaConfig config) {
        super(player);
        this.media = media;
        this.config = config;
    }

    public @NonNull MediaItem2 getMedia() {
        return media;
    }

    public @NonNull MediaConfig getConfig() {
        return config;
    }
}
