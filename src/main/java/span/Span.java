/*
 * Immutable offset and length pair; the start field is zero for every instance.
 */
package span;

public final class Span {
    public final long offset;
    public final long length;
    public final long start = 0;

    public Span(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }
}
