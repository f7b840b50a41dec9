/*
 * Immutable timed text cue with start and end values. Cues sort by start alone, so two cues with
 * equal starts compare as equal even when their text or end differ.
 */
package timeline;

public class Cue2 implements Comparable<Cue2> {
    private final String text;
    private final long start;
    private final long end;

    public Cue2(String text, long start, long end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(Cue2 cue) {
        return Long.compare(this.start, cue.start);
    }

    public long getEnd() {
        return this.end;
    }

    public long getStart() {
        return this.start;
    }

    public String getText() {
        return this.text;
    }
}
