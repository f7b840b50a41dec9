package app.event2;

import com.jwplayer.pub.api.a_2;

import androidx.annotation.NonNull;
import media.MediaConfig;

/**
 * Reports a source being loaded, with a name and URL kept apart from the source.
 */
public class SourceLoadEvent extends PlayerEvent {
    private final MediaConfig source;
    private final String name;
    private final String url;

    /**
     * All values are stored as given; the URL is not parsed or checked.
     */
    public SourceLoadEvent(@NonNull a_2 player,@NonNull MediaConfig source, @NonNull String name, @NonNull String url) {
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
