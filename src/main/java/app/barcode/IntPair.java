/*
 * Immutable pair of ints compared by both coordinates.
 */
package app.barcode;

public class IntPair {
    private final int x;
    private final int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getY() {
        return this.y;
    }

    public final int getX() {
        return this.x;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof IntPair)) {
            return false;
        } else {
            IntPair pair = (IntPair)other;
            return this.x == pair.x && this.y == pair.y;
        }
    }

    public final int hashCode() {
        // XOR hash; pairs (3,5) and (5,3) both hash to 6 but are not equal.
        return this.x ^ this.y;
    }

    public final String toString() {
        // Renders as x(y), e.g. "3(5)".
        return this.x + "(" + this.y + ')';
    }
}
