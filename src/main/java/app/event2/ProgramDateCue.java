package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;

import java.util.Date;

public class ProgramDateCue extends DateRangeEvent {
private final @o0_2 Date time;
    public ProgramDateCue(@o0_2 a_2 player, @o0_2 String start, double end, double duration, @o0_2 Date time) {
        super(player, start, end, duration);
        this.time = time;
    }

    /**
     * Always PROGRAM_DATE_TIME, whatever end value the constructor received.
     */
    @Override
    public @o0_2
    RangeType getEnd() {
        return RangeType.PROGRAM_DATE_TIME;
    }

    public @o0_2 Date getTime() {
        return time;
    }
}
