package hls.tags;

import androidx.annotation.NonNull;

/**
 * A playlist tag with its text and its start and end in seconds.
 */
public abstract class TimedTag implements Tag {
    private final String text;
    private final double start;
    private final double end;

    public TimedTag(@NonNull String text, double start, double end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @NonNull
    public String getText() {
        return text;
    }

    @Override
    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }
}
