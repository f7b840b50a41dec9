/*
 * Describes a timed cue on a source: a start and end time, an index, a title and an optional name.
 * Only name is nullable; the other references are annotated non-null.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import media.MediaConfig;

public class TimedCueEvent extends PlayerEvent {
    private final MediaConfig source;
    private final String name;
    /**
     * Start and end are stored as given, with no check that start precedes end.
     */
    private final double start;
    private final double end;
    /**
     * The index is kept as passed, without any range check.
     */
    private final int index;
    private final String title;

    public TimedCueEvent(@NonNull PlayerApi player,
                         @NonNull MediaConfig source,
                         @Nullable String name,
                         double start,
                         double end,
                         int index,
                         @NonNull String title) {
        super(player);
        this.source = source;
        // May be null, unlike title, so callers of getName must handle a missing name.
        this.name = name;
        this.start = start;
        this.end = end;
        this.index = index;
        this.title = title;
    }

    @NonNull
    public MediaConfig getSource() {
        return source;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public int getIndex() {
        return index;
    }

    @NonNull
    public String getTitle() {
        return title;
    }
}
