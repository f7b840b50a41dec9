package app.barcode;

public final class RssCombinatorics {
    private RssCombinatorics() {
    }

    /**
     * Computes C(n,k) by multiplying n down to max(k,n-k)+1 while dividing by 1..min(k,n-k) in
     * step, e.g. binomial(5,2): 5/1=5, 5*4=20, 20/2=10.
     */
    private static int binomial(int n, int k) {
        int minDenom = n - k;
        int maxDenom = k;
        if (minDenom > maxDenom) {
            minDenom = k;
            maxDenom = n - k;
        }

        int val = 1;

        // Multiply and divide alternately to keep the intermediate value small
        int i = 1;
        for (; n > maxDenom; n--) {
            val *= n;
            if (i <= minDenom) {
                val /= i;
                i++;
            }
        }

        for (; i <= minDenom; i++) {
            val /= i;
        }

        return val;
    }

    /**
     * Counts the width combinations that come before counts in order: for each element but the
     * last, every smaller width is tried and the ways to fill the remaining elements with the
     * leftover total are added. Example: counts {2,1}, maxPatternNum 8, no padding gives width 1
     * for the first element, leaving 2 for the last, binomial(1,0)=1, so the result is 1.
     */
    public static int countVariants(int[] counts, int maxPatternNum, boolean allowPadding) {
        int totalElementNum = 0;
        for (int element : counts) {
            totalElementNum += element;
        }

        int result = 0;
        int currPatternMask = 0;

        for (int patternIdx = 0, fixedPatternNum = counts.length - 1; patternIdx < fixedPatternNum; patternIdx++) {
            int rcx = 1 << patternIdx;
            currPatternMask |= rcx;

            int subPatternWidth;
            // This element's mask bit is set while width 1 is tried and cleared by the loop
            // update, so it stays set only when the element's actual width is 1.
            for (subPatternWidth = 1; subPatternWidth < counts[patternIdx]; subPatternWidth++, currPatternMask &= ~rcx) {
                int currElementNum = totalElementNum - subPatternWidth;

                int subPatternNum = counts.length - patternIdx;
                int subPatternNum2 = subPatternNum - 2;
                int variantSubVol1 = binomial(currElementNum - 1, subPatternNum2);

                // With allowPadding and no earlier element of width 1, completions are removed
                // that would leave no element of width 1.
                if (allowPadding && currPatternMask == 0 && currElementNum - (subPatternNum - 1) >= subPatternNum - 1) {
                    int variantSubVol2 = binomial(currElementNum - subPatternNum, subPatternNum2);
                    variantSubVol1 -= variantSubVol2;
                }

                // Removes completions in which some element would exceed maxPatternNum; with only
                // one element left that is the single case where it takes all of currElementNum.
                if (subPatternNum - 1 > 1) {
                    int reservedPatternNum = 0;
                    for (int elementCount = currElementNum - subPatternNum2; elementCount > maxPatternNum; elementCount--) {
                        int variantSubVol3 = binomial(currElementNum - elementCount - 1, subPatternNum - 3);
                        reservedPatternNum += variantSubVol3;
                    }
                    variantSubVol1 -= reservedPatternNum * (fixedPatternNum - patternIdx);
                } else if (currElementNum > maxPatternNum) {
                    variantSubVol1--;
                }
                result += variantSubVol1;
            }

            totalElementNum -= subPatternWidth;
        }
        return result;
    }
}
