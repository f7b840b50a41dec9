/*
 * Immutable event carrying one double position; same shape as PositionEvent, so listeners tell
 * them apart by class.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

public class SeekEvent  extends PlayerEvent{
    private final double position;

    public SeekEvent( @NonNull PlayerApi player, double position) {
        super(player);
        this.position = position;
    }

    public double getPosition() {
        return position;
    }
}
