/*
 * Delivers one ExternalMetadata object from a player to listeners; it is stored at construction
 * and returned unchanged by getMetadata.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import androidx.annotation.NonNull;

public class ExternalMetadataEvent extends PlayerEvent {
    private final ExternalMetadata metadata;

    public ExternalMetadataEvent(@NonNull PlayerApi player, @NonNull ExternalMetadata metadata) {
        super(player);
        this.metadata = metadata;
    }

    @NonNull
    public ExternalMetadata getMetadata() {
        return metadata;
    }

}
