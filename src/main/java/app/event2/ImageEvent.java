package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

public class ImageEvent extends PlayerEvent {
    private final @o0_2 String label;
    private final @o0_2 String url;
    private final int width;
    private final int height;

    /**
     * Label precedes url. Width and height are taken as given, with no check for zero or negative
     * values.
     */
    public ImageEvent(@o0_2 a_2 player, @o0_2 String label, @o0_2 String url, int width, int height) {
        super(player);
        this.label = label;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public @o0_2 String getUrl() {
        return url;
    }

    public @o0_2 String getLabel() {
        return label;
    }
}
