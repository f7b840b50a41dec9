package app.event2;

import com.jwplayer.pub.api.a_2;

import k0.o0_2;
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
    public SourceLoadEvent(@o0_2 a_2 player,@o0_2 MediaConfig source, @o0_2 String name, @o0_2 String url) {
        super(player);
        this.source = source;
        this.name = name;
        this.url = url;
    }

    @o0_2
    public MediaConfig getSource() {
        return source;
    }

    @o0_2
    public String getName() {
        return name;
    }

    @o0_2
    public String getUrl() {
        return url;
    }
}
