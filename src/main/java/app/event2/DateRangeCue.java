package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import k0.q0_2;

import java.util.Date;
import java.util.Map;

/**
 * The numeric end argument goes only to the superclass. getEnd here always reports the range type
 * instead.
 */
public class DateRangeCue extends DateRangeEvent {
   private final @o0_2 Map<String,String> attributes;
   private final double duration;
   private final @o0_2 String cueId;
   private final @q0_2 Date endDate;

    public DateRangeCue(@o0_2 a_2 player, @o0_2 Map<String,String> attributes, @o0_2 String start, double end, double duration, @o0_2 String cueId, @q0_2 Date endDate, double extraDuration) {

        super(player,start,end,duration);
        this.attributes = attributes;
        this.duration = extraDuration;
        this.cueId = cueId;
        this.endDate = endDate;
    }

    /**
     * Always DATE_RANGE, whatever end value the constructor received.
     */
    @Override
    public RangeType getEnd() {
        return RangeType.DATE_RANGE;
    }

    /**
     * The attribute map is returned by reference, with no copy made.
     */
    public @o0_2 Map<String, String> getAttributes() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    public @o0_2 String getCueId() {
        return cueId;
    }

    public @q0_2 Date getEndDate() {
        return endDate;
    }
}
