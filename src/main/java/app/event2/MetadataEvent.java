/*
 * Delivers a JW Player Metadata object from a player to listeners.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.meta.Metadata;

import androidx.annotation.NonNull;

public class MetadataEvent extends PlayerEvent {

    public  MetadataEvent(@NonNull PlayerApi player,
                          @NonNull Metadata metadata) {
        super(player);
        this.metadata = metadata;
    }
    /**
     * Declared after the constructor, but as a final field it is still assigned exactly once
     * there.
     */
    private final Metadata metadata;

    @NonNull
    public Metadata getMetadata() {
        return metadata;
    }
}
