/*
 * Immutable event pairing a MediaConfig with a label and a URL, all required and returned
 * unchanged.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import media.MediaConfig;

public class SourceSelectedEvent extends PlayerEvent {
    private final @NonNull MediaConfig config;
    private final @NonNull String label;
    private final @NonNull String url;

    /**
     * label and url are adjacent String parameters, so passing them in swapped order compiles
     * without complaint.
     */
    public SourceSelectedEvent(@NonNull PlayerApi player, @NonNull MediaConfig config, @NonNull String label, @NonNull String url) {
        super(player);
        this.config = config;
        this.label = label;
        this.url = url;
    }

    public @NonNull MediaConfig getConfig() {
        return config;
    }

    public @NonNull String getLabel() {
        return label;
    }

    public @NonNull String getUrl() {
        return url;
    }
}
