/*
 * Checks that MultiQrReader finds several QR codes in one picture. The helper encodes each text
 * with ZXing's QRCodeWriter into a 120-pixel square, paints the squares side by side on a white
 * ARGB strip and binarizes it. The test sorts the decoded texts, so the reader may return them in
 * any order.
 */
package qr.multi;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;

public class MultiQrReaderTest {

  /** Draws the given codes side by side on a white image. */
  private static BinaryBitmap image(String... texts) throws Exception {
    int size = 120;
    int width = size * texts.length;
    int[] pixels = new int[width * size];
    // Every pixel starts opaque white, and only the set modules of each code are painted opaque
    // black.
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int n = 0; n < texts.length; n++) {
      BitMatrix code = new QRCodeWriter().encode(texts[n], BarcodeFormat.QR_CODE, size, size);
      for (int y = 0; y < size; y++) {
        for (int x = 0; x < size; x++) {
          if (code.get(x, y)) {
            // Row-major index into the strip: for the second code (n = 1) at x = 3, y = 2 in a
            // 240-pixel-wide strip, 2·240 + 120 + 3 = 603.
            pixels[y * width + n * size + x] = 0xFF000000;
          }
        }
      }
    }
    return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, size, pixels)));
  }

  @Test
  public void readsEveryCodeInTheImage() throws Exception {
    Result[] results = new MultiQrReader().decodeMultiple(image("first seat", "second seat"));
    String[] texts = Arrays.stream(results).map(Result::getText).sorted().toArray(String[]::new);
    assertEquals(Arrays.asList("first seat", "second seat"), Arrays.asList(texts));
    assertEquals(BarcodeFormat.QR_CODE, results[0].getBarcodeFormat());
    assertEquals(3, results[0].getResultPoints().length);
  }
}
