package com.google.zxing.maxicode.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

/**
 * The two MaxiCode steps that zxing core keeps package-private (reading the codewords off the
 * symbol, parsing the corrected data codewords), open to maxicode.MaxiCodeDecoder.
 */
public final class MaxiCodeParts {
  private MaxiCodeParts() {}

  public static byte[] readCodewords(BitMatrix bits) {
    return new BitMatrixParser(bits).readCodewords();
  }

  public static DecoderResult parse(byte[] datawords, int mode) throws FormatException {
    return DecodedBitStreamParser.decode(datawords, mode);
  }
}
