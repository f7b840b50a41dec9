package qr.multi;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import ip.d_2;
import ip.n_2;
import ip.o_2;
import ip.p_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kq.i_2;

import op.e_2;
import op.g_2;

import xp.c_2;

public final class MultiQrReader extends jq.a_2 implements c_2 {

  private static final n_2[] EMPTY_RESULTS = new n_2[0];
  private static final p_2[] NO_POINTS = new p_2[0];

  /**
   * Returns the input list unchanged when no result has a structured append sequence. Otherwise it
   * returns every original result plus one combined result appended at the end, so callers get n +
   * 1 entries.
   */
  private static List<n_2> mergeSequences(List<n_2> results) {
    // Only merge when some result is part of a structured append sequence.
    boolean foundMulti = false;
    for (n_2 result : results) {
      if (result.e().containsKey(o_2.STRUCTURED_APPEND_SEQUENCE)) {
        foundMulti = true;
        break;
      }
    }
    // The same list object comes back here, not a copy.
    if (!foundMulti) {
      return results;
    }

    // The originals are kept, so each part of a sequence still appears on its own as well as
    // inside the combined result.
    List<n_2> newResults = new ArrayList<>();
    List<n_2> multiResultList = new ArrayList<>();
    // Keep every result and collect the structured append parts.
    for (n_2 result : results) {
      newResults.add(result);
      if (result.e().containsKey(o_2.STRUCTURED_APPEND_SEQUENCE)) {
        multiResultList.add(result);
      }
    }
    // Parts are joined in ascending sequence number, not in detection order. The comparator needs
    // the sequence key on every element, which holds because only keyed results reach this list.
    Collections.sort(multiResultList, new SequenceComparator());
    StringBuilder newText = new StringBuilder();
    int byteSegmentLength = 0;
    int newRawLength = 0;
    // First pass only measures sizes. For example, parts with raw lengths 10 and 14 give a 24-byte
    // combined raw array.
    for (n_2 result : multiResultList) {
      newText.append(result.g());
      newRawLength += result.d().length;
      Map<o_2, Object> resultMetadata = result.e();
      if (resultMetadata.containsKey(o_2.BYTE_SEGMENTS)) {
        for (byte[] bytes : (Iterable<byte[]>) resultMetadata.get(o_2.BYTE_SEGMENTS)) {
          byteSegmentLength += bytes.length;
        }
      }
    }
    // Both arrays are sized exactly, so the second pass must walk the same list in the same order
    // or the copies would overrun or leave gaps.
    byte[] newRawBytes = new byte[newRawLength];
    byte[] newByteSegment = new byte[byteSegmentLength];
    int pointer = 0;
    int pointer2 = 0;
    // Byte segments from all parts are packed back to back into one array, keeping the sorted part
    // order.
    for (n_2 result : multiResultList) {
      System.arraycopy(result.d(), 0, newRawBytes, pointer, result.d().length);
      pointer += result.d().length;
      Map<o_2, Object> resultMetadata = result.e();
      if (resultMetadata.containsKey(o_2.BYTE_SEGMENTS)) {
        for (byte[] bytes : (Iterable<byte[]>) resultMetadata.get(o_2.BYTE_SEGMENTS)) {
          System.arraycopy(bytes, 0, newByteSegment, pointer2, bytes.length);
          pointer2 += bytes.length;
        }
      }
    }
    // The combined result has no position points because its parts can sit anywhere in the image.
    n_2 newResult = new n_2(newText.toString(), newRawBytes, NO_POINTS, ip.a_2.QR_CODE);
    // When no part carried byte segments, the combined result gets no BYTE_SEGMENTS entry at all
    // rather than an empty list.
    if (newByteSegment.length > 0) {
      Collection<byte[]> byteSegments = new ArrayList<>();
      byteSegments.add(newByteSegment);
      newResult.j(o_2.BYTE_SEGMENTS, byteSegments);
    }
    newResults.add(newResult);
    return newResults;
  }

  @Override
  public n_2[] b(ip.c_2 image) throws NotFoundException {
    return d(image, null);
  }

  @Override
  public n_2[] d(ip.c_2 image, Map<d_2, ?> hints) throws NotFoundException {
    List<n_2> results = new ArrayList<>();
    zp.a_2 detector = new zp.a_2(image.b());
    g_2[] detectResult = detector.n(hints);
    for (g_2 detectorResult : detectResult) {
      try {
        e_2 decoderResult =
            f().d(detectorResult.a(), hints);
        p_2[] points = detectorResult.b();

        // Only an i_2 decoder extra receives the points; any other kind leaves them untouched.
        if (decoderResult.f() instanceof i_2) {
          ((i_2) decoderResult.f()).a(points);
        }

        n_2 result = new n_2(decoderResult.j(), decoderResult.g(), points, ip.a_2.QR_CODE);
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
          result.j(o_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
          result.j(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence and parity are stored only for structured append parts, and mergeSequences
        // relies on the sequence key being present.
        if (decoderResult.k()) {
          result.j(o_2.STRUCTURED_APPEND_SEQUENCE,
              decoderResult.i());
          result.j(o_2.STRUCTURED_APPEND_PARITY,
              decoderResult.h());
        }
        results.add(result);
      } catch (ReaderException re) {
        // ignore and continue
      }
    }

    // Nothing decoded returns the shared empty array rather than throwing.
    if (results.isEmpty()) {
      return EMPTY_RESULTS;
    }

    results = mergeSequences(results);
    return results.toArray(new n_2[results.size()]);
  }

  private static final class SequenceComparator
                                  implements Serializable, Comparator<n_2> {
    @Override
    public int compare(n_2 result1, n_2 result2) {
      // Unboxing throws if the sequence key is missing, so this may only compare results that
      // carry it.
      int seq1 = (Integer) result1.e().get(o_2.STRUCTURED_APPEND_SEQUENCE);
      int seq2 = (Integer) result2.e().get(o_2.STRUCTURED_APPEND_SEQUENCE);
      return Integer.compare(seq1, seq2);
    }
  }

}
