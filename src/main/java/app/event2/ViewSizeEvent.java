/*
 * Reports a view's width and height as doubles, stored exactly as given. It has the same fields as
 * ResizeEvent but is a separate type.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class ViewSizeEvent extends PlayerEvent {
    private final double width;
    private final double height;

    public ViewSizeEvent(@NonNull PlayerApi player,
                         double width,
                         double height) {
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
