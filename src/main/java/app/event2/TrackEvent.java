package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import media.MediaConfig;

public class TrackEvent extends PlayerEvent {
    private final  @o0_2 MediaConfig config;
    private final  @o0_2 String name;
    private final  @o0_2 String mimeType;

    /**
     * Name and mimeType are both String, so their order at each call site decides which field
     * receives which value.
     */
    public TrackEvent(  @o0_2 a_2 player,
                         @o0_2 MediaConfig config,
                         @o0_2 String name,
                         @o0_2 String mimeType) {
        super(player);
        this.config = config;
        this.name = name;
        this.mimeType = mimeType;
    }

    public @o0_2 MediaConfig getConfig() {
        return config;
    }

    public @o0_2 String getMimeType() {
        return name;
    }

    public @o0_2 String getName() {
        return mimeType;
    }
}
