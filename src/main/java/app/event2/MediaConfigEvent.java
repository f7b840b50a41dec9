package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import media.MediaConfig;
import media.MediaItem2;

/**
 * Media item and config are kept as given, and both getters return those same references.
 */
public class MediaConfigEvent extends PlayerEvent {
    private  final @o0_2
    MediaItem2 media;
    private final @o0_2 MediaConfig config;

    public MediaConfigEvent(  @o0_2 a_2 player,
                              @o0_2 MediaItem2 media,
                            @o0_2 MediaConfig config) {
        super(player);
        this.media = media;
        this.config = config;
    }

    public @o0_2 MediaItem2 getMedia() {
        return media;
    }

    public @o0_2 MediaConfig getConfig() {
        return config;
    }
}
