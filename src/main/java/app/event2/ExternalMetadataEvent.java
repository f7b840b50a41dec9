package app.event2;

import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import k0.o0_2;

/**
 * Wraps a single ExternalMetadata value for the player.
 */
public class ExternalMetadataEvent extends PlayerEvent {
    private final ExternalMetadata metadata;

    /**
     * The metadata is stored as given, not copied.
     */
    public ExternalMetadataEvent(@o0_2 a_2 player, @o0_2 ExternalMetadata metadata) {
        super(player);
        this.metadata = metadata;
    }

    @o0_2
    public ExternalMetadata getMetadata() {
        return metadata;
    }

}
