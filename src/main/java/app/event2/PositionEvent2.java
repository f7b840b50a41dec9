/*
 * Carries a single position value as a double from a player, in whatever unit the caller supplies.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class PositionEvent2 extends PlayerEvent {
    private final double position;

    public PositionEvent2(@NonNull PlayerApi player,
                          double position) {
        super(player);
        this.position = position;
    }

    public double getPosition() {
        return position;
    }
}
