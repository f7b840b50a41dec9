package app.event2;

import com.jwplayer.pub.api.a_2;
import androidx.annotation.NonNull;

import java.util.Date;

public class ProgramDateCue extends DateRangeEvent {
private final @NonNull Date time;
    public ProgramDateCue(@NonNull a_2 player, @NonNull String start, double end, double duration, @NonNull Date time) {
        super(player, start, end, duration);
        this.time = time;
    }

    /**
     * Always PROGRAM_DATE_TIME, whatever end value the constructor received.
     */
    @Override
    public @NonNull
    RangeType getEnd() {
        return RangeType.PROGRAM_DATE_TIME;
    }

    public @NonNull Date getTime() {
        return time;
    }
}
