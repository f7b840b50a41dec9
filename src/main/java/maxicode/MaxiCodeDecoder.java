/*
 * Decodes a MaxiCode symbol from a grid of modules. It reads the raw codewords and corrects the
 * first 20 with Reed-Solomon. It then takes the mode from codeword 0 and corrects the secondary
 * block from codeword 20 in two interleaved halves. Finally it joins the data codewords and passes
 * them to the parser. correctErrors edits the shared codewords array in place, so the primary
 * block must be corrected before the mode is read from it.
 */
package maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.maxicode.decoder.MaxiCodeParts;

import java.util.Map;

/**
 * <p>Decodes MaxiCode codewords: errors are corrected before the data codewords
 * of modes 2 to 5 are parsed.</p>
 */
public final class MaxiCodeDecoder {

  /**
   * Selectors for correctErrors. NONE takes every codeword. EVEN takes offsets 0, 2, 4 and so on
   * from start, and ODD takes 1, 3, 5, because interleave - 1 is the remainder of i % 2 that is
   * kept.
   */
  private static final int INTERLEAVE_NONE = 0;
  private static final int INTERLEAVE_EVEN = 1;
  private static final int INTERLEAVE_ODD = 2;

  private final ReedSolomonDecoder reedSolomonDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

  /**
   * Gathers the block into ints, corrects it and writes only the data positions back. For example,
   * 84 data and 40 EC codewords in EVEN mode give a 62-int word holding 20 EC symbols.
   */
  private void correctErrors(byte[] codewordBytes,
                             int start,
                             int dataCodewords,
                             int ecCodewords,
                             int interleave) throws ChecksumException {
    int codewords = dataCodewords + ecCodewords;
    // in EVEN or ODD mode only half the codewords
    int divisor = interleave == INTERLEAVE_NONE ? 1 : 2;

    // First read into an array of ints
    int[] codewordsInts = new int[codewords / divisor];
    for (int i = 0; i < codewords; i++) {
      // Skips the other half's positions. For ODD (2) the kept remainder is 1, so even i are
      // skipped.
      if (interleave != INTERLEAVE_NONE && i % 2 != (interleave - 1)) {
        continue;
      }
      // i / divisor packs the kept positions densely, so with divisor 2, i = 1, 3, 5 land at 0, 1,
      // 2. The & 0xFF undoes the sign extension of the byte.
      codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
    }
    try {
      // The decoder corrects codewordsInts in place. ecCodewords / divisor is the number of EC
      // symbols in this half.
      reedSolomonDecoder.decode(codewordsInts, ecCodewords / divisor);
    } catch (ReedSolomonException ignored) {
      // Any block that cannot be corrected is reported as a plain checksum failure.
      throw ChecksumException.getChecksumInstance();
    }
    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int i = 0; i < dataCodewords; i++) {
      // Uses the same filter as the gather loop, so each data codeword is written back only by the
      // half that corrected it. EC positions keep their raw bytes.
      if (interleave != INTERLEAVE_NONE && i % 2 != (interleave - 1)) {
        continue;
      }
      codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
    }
  }

  public DecoderResult decode(BitMatrix bits) throws ChecksumException, FormatException {
    return decode(bits, null);
  }

  public DecoderResult decode(BitMatrix bits,
                             Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
    byte[] codewords = MaxiCodeParts.readCodewords(bits);
    // The primary block has data at 0-9 and EC at 10-19. It is corrected first because the mode is
    // stored in codeword 0.
    correctErrors(codewords, 0, 10, 10, INTERLEAVE_NONE);
    // The mode is the low four bits of the corrected byte, so 0x23 gives mode 3.
    int mode = codewords[0] & 0x0F;
    byte[] datawords;
    switch (mode) {
      case 2:
      case 3:
      case 4:
        // Modes 2-4 have 84 data and 40 EC codewords, corrected as two halves of 42 data and 20 EC
        // each.
        correctErrors(codewords, 20, 84, 40, INTERLEAVE_EVEN);
        correctErrors(codewords, 20, 84, 40, INTERLEAVE_ODD);
        datawords = new byte[94];
        break;
      case 5:
        // Mode 5 has 68 data and 56 EC codewords, so each half has 34 data and 28 EC.
        correctErrors(codewords, 20, 68, 56, INTERLEAVE_EVEN);
        correctErrors(codewords, 20, 68, 56, INTERLEAVE_ODD);
        datawords = new byte[78];
        break;
      default:
        throw FormatException.getFormatInstance();
    }
    // The primary EC codewords at 10-19 are dropped. For modes 2-4, 10 primary plus 84 secondary
    // data codewords make 94; for mode 5, 10 plus 68 make 78.
    System.arraycopy(codewords, 0, datawords, 0, 10);
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
    // The hints are not passed on.
    return MaxiCodeParts.parse(datawords, mode);
  }

}
