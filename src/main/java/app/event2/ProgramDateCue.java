/*
 * Date-range event whose getRangeType reports PROGRAM_DATE_TIME and which adds one required Date;
 * start, end and duration go only to the DateRangeEvent superclass.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;

import java.util.Date;

public class ProgramDateCue extends DateRangeEvent {
private final @NonNull Date time;
    public ProgramDateCue(@NonNull PlayerApi player, @NonNull String start, double end, double duration, @NonNull Date time) {
        super(player, start, end, duration);
        this.time = time;
    }

    @Override
    public @NonNull
    RangeType getRangeType() {
        return RangeType.PROGRAM_DATE_TIME;
    }

    public @NonNull Date getTime() {
        return time;
    }
}
