/*
 * Date-range cue built on DateRangeEvent that adds a string attribute map, a cue id and an
 * optional end Date to the start, end and duration the superclass takes.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * The numeric end argument goes only to the superclass. getRangeType here always reports
 * DATE_RANGE.
 */
public class DateRangeCue extends DateRangeEvent {
   private final @NonNull Map<String,String> attributes;
   /**
    * Holds the extraDuration constructor argument; the duration argument goes only to the
    * superclass.
    */
   private final double duration;
   private final @NonNull String cueId;
   private final @Nullable Date endDate;

    public DateRangeCue(@NonNull PlayerApi player, @NonNull Map<String,String> attributes, @NonNull String start, double end, double duration, @NonNull String cueId, @Nullable Date endDate, double extraDuration) {

        super(player,start,end,duration);
        this.attributes = attributes;
        this.duration = extraDuration;
        this.cueId = cueId;
        this.endDate = endDate;
    }

    @Override
    public RangeType getRangeType() {
        return RangeType.DATE_RANGE;
    }

    public @NonNull Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Returns extraDuration: for new DateRangeCue(p, attrs, "s", 10, 5, "id", null, 7) this yields
     * 7, not 5.
     */
    public double getDuration() {
        return duration;
    }

    public @NonNull String getCueId() {
        return cueId;
    }

    public @Nullable Date getEndDate() {
        return endDate;
    }
}
