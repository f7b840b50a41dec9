/*
 * Immutable event carrying a single double position fixed at construction; this class applies no
 * unit or range check.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class PositionEvent extends PlayerEvent {
    private final double position;

    public PositionEvent(@NonNull PlayerApi player, double position) {
        super(player);
        this.position = position;
    }

    public double getPosition() {
        return position;
    }
}
