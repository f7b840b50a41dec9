/*
 * Value object for a date-range tag. The text and start/end times go to TimedTag, while the
 * attribute map, ID, optional start date and planned duration are stored as given. getType reports
 * DATE_RANGE.
 */
package hls.tags;

import java.util.Date;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DateRangeTag extends TimedTag {

    private final Map<String, String> attributes;
    private final String id;
    private final Date startDate;
    private final double plannedDuration;

    public DateRangeTag(@NonNull String text,
                        double start,
                        double end,
                        @NonNull Map<String, String> attributes,
                        @NonNull String id,
                        @Nullable Date startDate,
                        double plannedDuration) {
        super(text, start, end);
        this.attributes = attributes;
        this.id = id;
        this.startDate = startDate;
        this.plannedDuration = plannedDuration;
    }

    @Override
    public TagType getType() {
        return TagType.DATE_RANGE;
    }

    /**
     * Returns the map passed to the constructor itself, not a copy, so changes made to that map
     * show here.
     */
    @NonNull
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getPlannedDuration() {
        return plannedDuration;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }
}
