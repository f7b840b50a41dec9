/*
 * Pairs a program-date-time tag's text and start/end times, which are handed to TimedTag, with its
 * parsed Date. The date must be non-null, and getType reports PROGRAM_DATE_TIME.
 */
package hls.tags;

import java.util.Date;

import androidx.annotation.NonNull;

public class ProgramDateTimeTag extends TimedTag {

    private final Date programDateTime;

    public ProgramDateTimeTag(@NonNull String text, double start, double end, @NonNull Date programDateTime) {
        super(text, start, end);
        this.programDateTime = programDateTime;
    }

    @Override
    public TagType getType() {
        return TagType.PROGRAM_DATE_TIME;
    }

    @NonNull
    public Date getProgramDateTime() {
        return programDateTime;
    }
}
