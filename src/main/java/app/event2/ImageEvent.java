/*
 * Immutable event describing an image by label, URL and integer width and height, all fixed at
 * construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class ImageEvent extends PlayerEvent {
    private final @NonNull String label;
    private final @NonNull String url;
    private final int width;
    private final int height;

    /**
     * label and url are both Strings and adjacent, as are width and height, so a swapped pair
     * still compiles.
     */
    public ImageEvent(@NonNull PlayerApi player, @NonNull String label, @NonNull String url, int width, int height) {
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

    public @NonNull String getUrl() {
        return url;
    }

    public @NonNull String getLabel() {
        return label;
    }
}
