/*
 * Reports a width and height as doubles. The constructor takes them in that order and the getters
 * return them without rounding or validation.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class ResizeEvent extends PlayerEvent {
    private final double width;
    private final double height;

    public ResizeEvent(@NonNull PlayerApi player,
                       double width, double height) {
        super(player);
        this.width = width;
        this.height = height;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }
}
