/*
 * Immutable event carrying a MediaItem2 and its MediaConfig, both required and returned unchanged;
 * its fields match MediaLoadEvent and MediaUpdateEvent, so only the class type tells the three
 * apart.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import media.MediaConfig;
import media.MediaItem2;

public class MediaConfigEvent extends PlayerEvent {
    private  final @NonNull
    MediaItem2 media;
    private final @NonNull MediaConfig config;

    public MediaConfigEvent(  @NonNull PlayerApi player,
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
