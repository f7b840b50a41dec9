package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.oned.rss.RSSUtils;

import org.junit.Test;

public class RssCombinatoricsTest {

  /** Every set of 4 widths (each at least 1) with total 10, in order, gets the next value: 0, 1, 2, ... */
  @Test
  public void numbersTheWidthSetsInOrder() {
    int expected = 0;
    for (int a = 1; a <= 7; a++) {
      for (int b = 1; a + b <= 8; b++) {
        for (int c = 1; a + b + c <= 9; c++) {
          int[] widths = {a, b, c, 10 - a - b - c};
          assertEquals(expected++, RssCombinatorics.countVariants(widths, 9, false));
        }
      }
    }
    assertEquals(84, expected);
  }

  /** The widest-element limit and the narrow-element rule give the values RSS-14 and RSS-Expanded readers expect. */
  @Test
  public void agreesWithTheReaderRulesForLimitsAndPadding() {
    int[][] sets = {{1, 1, 3, 7}, {2, 3, 4, 3}, {5, 2, 4, 1}, {2, 2, 2, 2, 2, 2}, {1, 4, 2, 3, 1, 5}, {3, 1, 1, 6}};
    for (int[] widths : sets) {
      for (int max = 3; max <= 8; max++) {
        for (boolean padding : new boolean[] {false, true}) {
          assertEquals(RSSUtils.getRSSvalue(widths, max, padding),
              RssCombinatorics.countVariants(widths, max, padding));
        }
      }
    }
  }
}
