/*
 * Finds and decodes every QR code in a binary image. MultiDetector locates candidate symbols, the
 * decoder inherited from QRCodeReader decodes each one, and symbols that fail are skipped. Each
 * result gets byte segment, error correction and structured append metadata. mergeSequences then
 * joins any structured append parts into one extra result.
 */
package qr.multi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MultiQrReader extends QRCodeReader implements MultipleBarcodeReader {

  /**
   * Returned when no symbol decodes; having zero length, one instance serves every call.
   */
  private static final Result[] EMPTY_RESULTS = new Result[0];
  /**
   * A merged result spans several symbols, so it carries no location points.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * Returns the input list itself when no result has a sequence number. Otherwise it returns a new
   * list holding every original result in order, plus one merged result built from all sequenced
   * parts; parity is not consulted. Example: sequence 1 "lo" and sequence 0 "Hel" sort to 0, 1 and
   * merge to "Hello".
   */
  private static List<Result> mergeSequences(List<Result> results) {
    // Only merge when some result is part of a structured append sequence.
    boolean foundMulti = false;
    for (Result result : results) {
      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        foundMulti = true;
        break;
      }
    }
    if (!foundMulti) {
      return results;
    }

    List<Result> newResults = new ArrayList<>();
    List<Result> multiResultList = new ArrayList<>();
    // Keep every result and collect the structured append parts.
    for (Result result : results) {
      newResults.add(result);
      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        multiResultList.add(result);
      }
    }
    // Sorting by sequence number puts text, raw bytes and segments in reading order, whatever
    // order detection produced.
    Collections.sort(multiResultList, new SequenceComparator());
    StringBuilder newText = new StringBuilder();
    // The first pass only sums lengths, so both byte arrays can be allocated at their exact size
    // before copying.
    int byteSegmentLength = 0;
    int newRawLength = 0;
    for (Result result : multiResultList) {
      newText.append(result.getText());
      newRawLength += result.getRawBytes().length;
      Map<ResultMetadataType, Object> resultMetadata = result.getResultMetadata();
      if (resultMetadata.containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
        // The cast holds because decodeMultiple stores BYTE_SEGMENTS as the decoder's
        // List<byte[]>.
        for (byte[] bytes : (Iterable<byte[]>) resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS)) {
          byteSegmentLength += bytes.length;
        }
      }
    }
    byte[] newRawBytes = new byte[newRawLength];
    byte[] newByteSegment = new byte[byteSegmentLength];
    // pointer is the write position in newRawBytes and pointer2 the one in newByteSegment.
    int pointer = 0;
    int pointer2 = 0;
    for (Result result : multiResultList) {
      System.arraycopy(result.getRawBytes(), 0, newRawBytes, pointer, result.getRawBytes().length);
      pointer += result.getRawBytes().length;
      Map<ResultMetadataType, Object> resultMetadata = result.getResultMetadata();
      if (resultMetadata.containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
        for (byte[] bytes : (Iterable<byte[]>) resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS)) {
          System.arraycopy(bytes, 0, newByteSegment, pointer2, bytes.length);
          pointer2 += bytes.length;
        }
      }
    }
    Result newResult = new Result(newText.toString(), newRawBytes, NO_POINTS, BarcodeFormat.QR_CODE);
    // All parts' segments are joined into one segment, added as metadata only when it has bytes.
    if (newByteSegment.length > 0) {
      Collection<byte[]> byteSegments = new ArrayList<>();
      byteSegments.add(newByteSegment);
      newResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    newResults.add(newResult);
    return newResults;
  }

  @Override
  public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
    return decodeMultiple(image, null);
  }

  @Override
  public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
    List<Result> results = new ArrayList<>();
    // A NotFoundException from getBlackMatrix propagates to the caller instead of yielding an
    // empty array.
    MultiDetector detector = new MultiDetector(image.getBlackMatrix());
    DetectorResult[] detectResult = detector.detectMulti(hints);
    // Each detection is decoded on its own, so a ReaderException such as a checksum or format
    // failure drops only that symbol.
    for (DetectorResult detectorResult : detectResult) {
      try {
        DecoderResult decoderResult =
            getDecoder().decode(detectorResult.getBits(), hints);
        ResultPoint[] points = detectorResult.getPoints();

        // Only a QRCodeDecoderMetaData decoder extra receives the points; any other kind leaves them untouched.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
          ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
        }

        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
          result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
          result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence number and parity are stored so mergeSequences can find the parts and
        // SequenceComparator can order them.
        if (decoderResult.hasStructuredAppend()) {
          result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
              decoderResult.getStructuredAppendSequenceNumber());
          result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
              decoderResult.getStructuredAppendParity());
        }
        results.add(result);
      } catch (ReaderException re) {
        // ignore and continue
      }
    }

    if (results.isEmpty()) {
      return EMPTY_RESULTS;
    }

    results = mergeSequences(results);
    return results.toArray(new Result[results.size()]);
  }

  /**
   * Orders results by ascending sequence number; both results must carry that metadata, or
   * unboxing null throws NullPointerException.
   */
  private static final class SequenceComparator
                                  implements Serializable, Comparator<Result> {
    @Override
    public int compare(Result result1, Result result2) {
      int seq1 = (Integer) result1.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
      int seq2 = (Integer) result2.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
      return Integer.compare(seq1, seq2);
    }
  }

}
