/*
 * Describes a seek from fromTime to toTime together with an integer level, all fixed at
 * construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class SeekEvent2 extends PlayerEvent {
    private final int level;
    /**
     * The two times are stored independently, with no check on their order, so toTime may be
     * smaller than fromTime.
     */
    private final double fromTime;
    private final double toTime;

    public SeekEvent2(@NonNull PlayerApi player,
                      int level,
                      double fromTime,
                      double toTime) {
        super(player);
        this.level = level;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public int getLevel() {
        return level;
    }

    public double getToTime() {
        return toTime;
    }

    public double getFromTime() {
        return fromTime;
    }
}
