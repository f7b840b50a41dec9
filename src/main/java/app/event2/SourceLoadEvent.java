/*
 * Reports a source being loaded: the MediaConfig plus a name string and a URL string, all
 * annotated non-null and fixed at construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;
import media.MediaConfig;

public class SourceLoadEvent extends PlayerEvent {
    private final MediaConfig source;
    private final String name;
    private final String url;

    public SourceLoadEvent(@NonNull PlayerApi player,@NonNull MediaConfig source, @NonNull String name, @NonNull String url) {
        super(player);
        this.source = source;
        this.name = name;
        this.url = url;
    }

    @NonNull
    public MediaConfig getSource() {
        return source;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
