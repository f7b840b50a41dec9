/*
 * Reports a labelled range with start and end values taken from a player.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class DateRangeEvent extends PlayerEvent {

    /**
     * Lists the possible kinds of range, though this class itself reports only UNKNOWN.
     */
    public enum RangeType {
        UNKNOWN,
        DATE_RANGE,
        PROGRAM_DATE_TIME
    }
    private final String label;
    private final double start;
    private final double end;

    public DateRangeEvent(@NonNull PlayerApi player,
                           @NonNull String label,
                           double start,
                           double end) {
        super(player);
        this.label = label;
        this.start = start;
        this.end = end;
    }


    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }

    /**
     * Always returns UNKNOWN, whatever label or times were given.
     */
    public RangeType getRangeType() {
        return RangeType.UNKNOWN;
    }
    @NonNull
    public String getLabel() {
        return label;
    }

    /**
     * Returns the same value as getStart, with no unit conversion applied.
     */
    public double getStartSeconds() {
        return start;
    }
}
