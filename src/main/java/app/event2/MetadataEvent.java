package app.event2;

import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.media.meta.Metadata;

import k0.o0_2;

/**
 * Wraps a Metadata object for the player.
 */
public class MetadataEvent extends PlayerEvent {

    public  MetadataEvent(@o0_2 a_2 player,
                          @o0_2 Metadata metadata) {
        super(player);
        this.metadata = metadata;
    }
    /**
     * The field is declared after the constructor, but as a final field it is still assigned
     * exactly once.
     */
    private final Metadata metadata;

    @o0_2
    public Metadata getMetadata() {
        return metadata;
    }
}
