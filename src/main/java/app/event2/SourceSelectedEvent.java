package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import media.MediaConfig;

public class SourceSelectedEvent extends PlayerEvent {
    private final @o0_2 MediaConfig config;
    private final @o0_2 String label;
    private final @o0_2 String url;

    /**
     * Label and url are both String and sit next to each other, so swapping them at a call site
     * compiles without warning.
     */
    public SourceSelectedEvent(@o0_2 a_2 player, @o0_2 MediaConfig config, @o0_2 String label, @o0_2 String url) {
        super(player);
        this.config = config;
        this.label = label;
        this.url = url;
    }

    public @o0_2 MediaConfig getConfig() {
        return config;
    }

    public @o0_2 String getLabel() {
        return label;
    }

    public @o0_2 String getUrl() {
        return url;
    }
}
