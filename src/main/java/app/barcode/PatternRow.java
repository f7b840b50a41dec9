package app.barcode;

import geometry.ImagePoint;

/**
 * Equality and hash use only rowNumber, so two rows with the same number are equal even with
 * different counts or points.
 */
public final class PatternRow {
    private final int rowNumber;
    private final int[] counts;
    private final ImagePoint[] points;

    public PatternRow(int rowNumber, int[] counts, int startX, int endX, int y) {
        this.rowNumber = rowNumber;
        // The array is kept by reference, so later changes made by the caller show here.
        this.counts = counts;
        float pointY = (float)y;
        // Two points on row y, at the start and end x.
        this.points = new ImagePoint[]{new ImagePoint((float)startX, pointY), new ImagePoint((float)endX, pointY)};
    }

    public ImagePoint[] getResultPoints() {
        return this.points;
    }

    public int[] getCounts() {
        return this.counts;
    }

    public int getRowNumber() {
        return this.rowNumber;
    }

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
