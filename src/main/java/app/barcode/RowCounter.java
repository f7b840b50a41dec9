/*
 * IntPair that also references a PatternRow and keeps a counter starting at zero; equality and
 * hash come from the inherited final methods, so count and row never affect them.
 */
package app.barcode;

final class RowCounter extends IntPair {
    private int count;
    private final PatternRow row;

    RowCounter(int x, int y, PatternRow row) {
        super(x, y);
        this.row = row;
    }

    int getCount() {
        return this.count;
    }

    PatternRow getRow() {
        return this.row;
    }

    void increment() {
        ++this.count;
    }
}
