/*
 * Immutable event pairing a MediaConfig with a track name and MIME type, all required and returned
 * unchanged by their getters.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import media.MediaConfig;

public class TrackEvent extends PlayerEvent {
    private final  @NonNull MediaConfig config;
    private final  @NonNull String name;
    private final  @NonNull String mimeType;

    /**
     * name precedes mimeType and both are Strings, so a swapped call compiles; the order is
     * config, name, mimeType.
     */
    public TrackEvent(  @NonNull PlayerApi player,
                         @NonNull MediaConfig config,
                         @NonNull String name,
                         @NonNull String mimeType) {
        super(player);
        this.config = config;
        this.name = name;
        this.mimeType = mimeType;
    }

    public @NonNull MediaConfig getConfig() {
        return config;
    }

    public @NonNull String getMimeType() {
        return mimeType;
    }

    public @NonNull String getName() {
        return name;
    }
}
