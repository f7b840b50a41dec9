/*
 * Base reader for four-element finder patterns, pairing per-instance scratch arrays with static
 * helpers that check a pattern's proportions, match counts against candidate patterns and nudge
 * module counts by their errors. Subclasses fill the arrays through the getters, which hand out
 * the same instances each time, so every use overwrites the previous contents.
 */
package app.barcode;

import com.google.zxing.oned.OneDReader;

import com.google.zxing.NotFoundException;

public abstract class RssFinderBase extends OneDReader {
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.2F;
    private static final float MAX_AVG_VARIANCE = 0.45F;
    private static final float MIN_FINDER_RATIO = 0.7916667F;
    private static final float MAX_FINDER_RATIO = 0.89285713F;
    private final int[] counts = new int[4];
    private final int[] patternWidths = new int[8];
    private final float[] errors = new float[4];
    private final float[] widths = new float[4];
    /**
     * Each holds half of patternWidths, four entries.
     */
    private final int[] oddCounts = new int[patternWidths.length / 2];
    private final int[] evenCounts = new int[patternWidths.length / 2];

    protected RssFinderBase() {}

    @Deprecated
    protected static int sumCounts(int[] mods) {
        return com.google.zxing.common.detector.MathUtils.sum(mods);
    }

    /**
     * Lowers the count with the smallest error; since the comparison is strict, ties go to the
     * lowest index.
     */
    protected static void decrementLeastError(int[] mods, float[] errors) {
        int bestIndex = 0;
        float bestError = errors[0];

        for(int i = 1; i < mods.length; ++i) {
            float error = errors[i];
            if (error < bestError) {
                bestError = error;
                bestIndex = i;
            }
        }

        mods[bestIndex]--;
    }

    /**
     * Raises the count with the largest error, ties again going to the lowest index.
     */
    protected static void incrementGreatestError(int[] mods, float[] errors) {
        int bestIndex = 0;
        float bestError = errors[0];

        for(int i = 1; i < mods.length; ++i) {
            float error = errors[i];
            if (error > bestError) {
                bestError = error;
                bestIndex = i;
            }
        }

        mods[bestIndex]++;
    }

    /**
     * Accepts when the first two counts make up between about 0.79 and 0.89 of all four and the
     * largest count is under ten times the smallest, e.g. {3,9,1,1}: 12/14=0.857 and 9<10, so
     * true; {3,8,2,1} gives 11/14=0.786 and is rejected.
     */
    protected static boolean isValidPattern(int[] mods) {
        int i = mods[0];
        int j = mods[1] + i;
        int k = j + mods[2] + mods[3];
        float f = (float)j / (float)k;
        if (f >= 0.7916667F && f <= 0.89285713F) {
            int i1 = Integer.MAX_VALUE;
            int i2 = Integer.MIN_VALUE;

            for(int mod : mods) {
                if (mod > i2) {
                    i2 = mod;
                }

                if (mod < i1) {
                    i1 = mod;
                }
            }

            return i2 < 10 * i1;
        } else {
            return false;
        }
    }

    /**
     * Returns the first pattern, in array order, whose variance is below 0.2 with 0.45 passed as
     * the per-element limit; throws NotFoundException when none match.
     */
    protected static int findBestPattern(int[] counters, int[][] patterns) throws NotFoundException {
        for(int i = 0; i < patterns.length; ++i) {
            int[] pattern = patterns[i];
            if (OneDReader.patternMatchVariance(counters, pattern, 0.45F) < 0.2F) {
                return i;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    protected final int[] getPatternWidths() {
        return this.patternWidths;
    }

    protected final int[] getCounts() {
        return this.counts;
    }

    protected final int[] getEvenCounts() {
        return this.evenCounts;
    }

    protected final float[] getWidths() {
        return this.widths;
    }

    protected final int[] getOddCounts() {
        return this.oddCounts;
    }

    protected final float[] getErrors() {
        return this.errors;
    }
}
