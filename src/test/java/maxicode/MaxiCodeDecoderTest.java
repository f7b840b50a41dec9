package maxicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class MaxiCodeDecoderTest {
  private static final int PAD = 33;

  /** Mode 4 symbol text "HELLO" (code set A: H=8, E=5, L=12, O=15), padded, with its error correction. */
  private static int[] codewords() {
    int[] cw = new int[144];
    Arrays.fill(cw, PAD);
    int[] primary = {4, 8, 5, 12, 12, 15};
    System.arraycopy(primary, 0, cw, 0, primary.length);
    ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
    int[] block = new int[20];
    System.arraycopy(cw, 0, block, 0, 10);
    rs.encode(block, 10);
    System.arraycopy(block, 0, cw, 0, 20);
    // The secondary message is two interleaved halves, each 42 data and 20 EC codewords.
    for (int parity = 0; parity < 2; parity++) {
      int[] half = new int[62];
      for (int i = parity; i < 84; i += 2) {
        half[i / 2] = cw[20 + i];
      }
      rs.encode(half, 20);
      for (int i = 84 + parity; i < 124; i += 2) {
        cw[20 + i] = half[i / 2];
      }
    }
    return cw;
  }

  /** Lays the codewords out on the 30 x 33 symbol grid the way the reader reads them back. */
  private static BitMatrix symbol(int[] cw) throws Exception {
    Field f = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
    f.setAccessible(true);
    int[][] bitnr = (int[][]) f.get(null);
    BitMatrix bits = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      for (int x = 0; x < 30; x++) {
        int bit = bitnr[y][x];
        if (bit >= 0 && ((cw[bit / 6] >> (5 - bit % 6)) & 1) != 0) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  private static String decode(int[] cw) throws Exception {
    return new MaxiCodeDecoder().decode(symbol(cw)).getText();
  }

  @Test
  public void decodesAModeFourSymbol() throws Exception {
    assertEquals("HELLO", decode(codewords()));
  }

  @Test
  public void correctsErrorsInThePrimaryAndInEachSecondaryHalf() throws Exception {
    int[] cw = codewords();
    // Five wrong primary codewords (10 EC fix up to 5), the mode among them.
    for (int i : new int[] {0, 2, 4, 11, 19}) {
      cw[i] ^= 0x2A;
    }
    // Ten wrong codewords in each half, the most that a half's 20 EC codewords can fix.
    for (int i = 0; i < 20; i++) {
      cw[20 + i * 3] ^= 0x15;
    }
    assertEquals("HELLO", decode(cw));
  }

  @Test
  public void refusesAHalfWithTooManyErrors() throws Exception {
    int[] cw = codewords();
    for (int i = 0; i < 11; i++) {
      cw[20 + i * 2] ^= 0x15;
    }
    assertThrows(ChecksumException.class, () -> decode(cw));
  }

  @Test
  public void refusesTooManyPrimaryErrors() throws Exception {
    int[] cw = codewords();
    for (int i = 0; i < 6; i++) {
      cw[1 + i * 3] ^= 0x2A;
    }
    assertThrows(ChecksumException.class, () -> decode(cw));
  }
}
