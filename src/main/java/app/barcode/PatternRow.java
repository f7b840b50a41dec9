/*
 * Holds a row number, a counts array and two result points at startX and endX on height y, with
 * identity given by the row number alone.
 */
package app.barcode;

import com.google.zxing.ResultPoint;

public final class PatternRow {
    private final int rowNumber;
    private final int[] counts;
    private final ResultPoint[] points;

    public PatternRow(int rowNumber, int[] counts, int startX, int endX, int y) {
        this.rowNumber = rowNumber;
        // The array is stored and returned by getCounts as the same instance, so changes by a
        // caller show up here.
        this.counts = counts;
        float pointY = (float)y;
        this.points = new ResultPoint[]{new ResultPoint((float)startX, pointY), new ResultPoint((float)endX, pointY)};
    }

    public ResultPoint[] getResultPoints() {
        return this.points;
    }

    public int[] getCounts() {
        return this.counts;
    }

    public int getRowNumber() {
        return this.rowNumber;
    }

    /**
     * Only rowNumber is compared, so rows with the same number but different counts or points are
     * equal and collapse in hash sets.
     */
    public boolean equals(Object other) {
        if (!(other instanceof PatternRow)) {
            return false;
        } else {
            PatternRow row = (PatternRow)other;
            return this.rowNumber == row.rowNumber;
        }
    }

    public int hashCode() {
        return this.rowNumber;
    }
}
