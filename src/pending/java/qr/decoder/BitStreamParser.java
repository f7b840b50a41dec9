/*
 * Decodes a BitField into text by reading variable-width codes from a moving position in one of
 * three modes: numeric, alphanumeric, and the mode served by decodeByteSegment. A ParsingState
 * holds the position and the mode, and the shared decodedText buffer collects the characters of
 * the current segment. decode calls decodeSegment repeatedly, converts each segment through
 * ResultConverter, and carries an unfinished numeric digit into the next segment. Within a
 * segment, decodeSegments switches modes on zero padding and latch bit patterns until a pass makes
 * no progress or returns a finished result.
 */
package qr.decoder;

import bits.BitField;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

final class BitStreamParser {

  /**
   * Position and current mode, shared by all segment methods and reset by decodeSegment.
   */
  private final ParsingState bitSource;
  /**
   * Reused for each segment; decodeSegment clears it before decoding.
   */
  private final StringBuilder decodedText;
   private final BitField bits;

   BitStreamParser(BitField bits) {
    this.bitSource = new ParsingState();
    this.decodedText = new StringBuilder();
    this.bits = bits;
  }

   /**
    * Reads 5 bits first: value 15 gives '$' and 5..14 give the digits '0'..'9'. Otherwise it
    * rereads 6 bits: 32..57 map to i + 33, so 32 is 'A', and 58..62 are the punctuation cases
    * below. Any other value throws, so callers check canDecodeAlphanumeric first.
    */
   private DecodedChar decodeAlphanumeric(int offset) {
int i = readBitsAt(offset, 5);
    if (i == 15) {
      return new DecodedChar(offset + 5, '$');
    }
    if (i >= 5 && i < 15) {
      return new DecodedChar(offset + 5, (char) ('0' + (i - 5)));
    }
    i = readBitsAt(offset, 6);
    if (i >= 32 && i < 58) {
      return new DecodedChar(offset + 6, (char) (i + 33));
    }
    char c;
    switch (i) {
      case 58:
        c = '*';
        break;
      case 59:
        c = ',';
        break;
      case 60:
        c = '-';
        break;
      case 61:
        c = '.';
        break;
      case 62:
        c = '/';
        break;
      default:
        throw new IllegalStateException("Decoding invalid alphanumeric value: " + i);
    }
    return new DecodedChar(offset + 6, c);
  }

  /**
   * Follows the same 5-bit prefix rules as decodeAlphanumeric. Then 7-bit values 64..89 become i +
   * 1 (64 is 'A') and 90..115 become i + 7 (90 is 'a'). The rest are 8-bit codes 232..252, and any
   * other value raises FormatException.
   */
  private DecodedChar decodeSymbol(int offset) throws FormatException {
int i = readBitsAt(offset, 5);
    if (i == 15) {
      return new DecodedChar(offset + 5, '$');
    }
    if (i >= 5 && i < 15) {
      return new DecodedChar(offset + 5, (char) ((i - 5) + 48));
    }
    i = readBitsAt(offset, 7);
    if (i >= 64 && i < 90) {
      return new DecodedChar(offset + 7, (char) (i + 1));
    }
    if (i >= 90 && i < 116) {
      return new DecodedChar(offset + 7, (char) (i + 7));
    }
    char c;
    switch (readBitsAt(offset, 8)) {
      case 232:
        c = '!';
        break;
      case 233:
        c = '\"';
        break;
      case 234:
        c = '%';
        break;
      case 235:
        c = '&';
        break;
      case 236:
        c = '\'';
        break;
      case 237:
        c = '(';
        break;
      case 238:
        c = ')';
        break;
      case 239:
        c = '*';
        break;
      case 240:
        c = '+';
        break;
      case 241:
        c = ',';
        break;
      case 242:
        c = '-';
        break;
      case 243:
        c = '.';
        break;
      case 244:
        c = '/';
        break;
      case 245:
        c = ':';
        break;
      case 246:
        c = ';';
        break;
      case 247:
        c = '<';
        break;
      case 248:
        c = '=';
        break;
      case 249:
        c = '>';
        break;
      case 250:
        c = '?';
        break;
      case 251:
        c = '_';
        break;
      case 252:
        c = ' ';
        break;
      default:
        throw FormatException.getFormatInstance();
    }
    return new DecodedChar(offset + 8, c);
  }

  /**
   * When fewer than 7 bits remain, only 4 are read and the position jumps to the end: 0 gives the
   * pair (10, 10) and n gives (n - 1, 10). Otherwise the 7-bit value minus 8 is split into two
   * base-11 digits; a raw value of 45 gives 37, which is 3 and 4. A digit value of 10 lies outside
   * 0..9.
   */
  private DecodedNumeric decodeBase11Pair(int offset) throws FormatException { int nextOffset = offset + 7;
    if (nextOffset > bits.getSize()) {
      int num = readBitsAt(offset, 4);
       if (num == 0) {
        return new DecodedNumeric(bits.getSize(), 10, 10);
      }
      return new DecodedNumeric(bits.getSize(), num - 1, 10);
    }
    int num = readBitsAt(offset, 7) - 8;
    return new DecodedNumeric(nextOffset, num / 11, num % 11);
  }

   /**
    * Big-endian: the bit at offset becomes the highest bit of the result, so bits 1, 0, 1 with len
    * 3 give 5. len must stay below 32 to fit an int.
    */
   static int readBits(BitField ba, int offset, int len) { int res = 0;
    for (int i = 0; i < len; i++) {
      if (ba.get(offset + i)) {
        res |= 1 << (len - i - 1);
      }
    }
    return res;
  }

   /**
    * True only when three more bits exist and all of them are zero.
    */
   private boolean hasZeroPadding(int offset) { int size = offset + 3;
     if (size > bits.getSize()) {
      return false;
    }
    while (offset < size) {
       if (bits.get(offset)) {
         return false;
       }
       offset++;
    }
    return true;
  }

   /**
    * Looks for the pattern 0 0 1 0 0. If the field ends early, only the bits present are compared,
    * and at least one bit must remain.
    */
   private boolean isSwitchToByte(int offset) { if (offset + 1 > bits.getSize()) {
      return false;
    }
    for (int i = 0; i < 5; i++) {
      if (i + offset >= bits.getSize()) {
         break;
       }
      if (i == 2) {
         if (!bits.get(offset + 2)) {
           return false;
         }
      } else if (bits.get(offset + i)) {
        return false;
      }
    }
    return true;
  }

   /**
    * True when the up to four remaining bits are all zero; at least one bit must be left.
    */
   private boolean isEndPadding(int offset) { if (offset + 1 > bits.getSize()) {
      return false;
    }
    for (int i = 0; i < 4; i++) {
      if (i + offset >= bits.getSize()) {
         break;
       }
      if (bits.get(i + offset)) {
         return false;
       }
    }
    return true;
  }

   /**
    * Accepts a 5-bit value of 5..15 or a 6-bit value of 16..62, each only when enough bits remain
    * for the read.
    */
   private boolean canDecodeAlphanumeric(int offset) { if (offset + 5 > bits.getSize()) {
      return false;
    }
 int i = readBitsAt(offset, 5);
    if (i >= 5 && i < 16) {
      return true;
    }
    if (offset + 6 > bits.getSize()) {
      return false;
    }
    i = readBitsAt(offset, 6);
    if (i >= 16 && i < 63) {
      return true;
    }

    return false;
  }

   /**
    * Mirrors decodeSymbol: accepts a 5-bit value of 5..15, a 7-bit value of 64..115 or an 8-bit
    * value of 232..252, checking the length before each read.
    */
   private boolean canDecodeByte(int offset) { if (offset + 5 > bits.getSize()) {
      return false;
    }
 int i = readBitsAt(offset, 5);
    if (i >= 5 && i < 16) {
      return true;
    }
    if (offset + 7 > bits.getSize()) {
      return false;
    }
    i = readBitsAt(offset, 7);
    if (i >= 64 && i < 116) {
      return true;
    }
    if (offset + 8 > bits.getSize()) {
      return false;
    }
    i = readBitsAt(offset, 8);
    if (i >= 232 && i < 253) {
      return true;
    }

    return false;
  }

   /**
    * With fewer than 7 bits left, a pair is readable if at least 4 remain. Otherwise one of the
    * first four bits must be set, because a 7-bit value with four leading zeros is at most 7 and
    * would go negative after subtracting 8.
    */
   private boolean canDecodeNumeric(int offset) { if (offset + 7 > bits.getSize()) {
      return offset + 4 <= bits.getSize();
    }
    for (int i = offset, ii = offset + 3; i < ii; i++) {
      if (bits.get(i)) {
        return true;
      }
    }
    return bits.get(offset + 3);
  }

   /**
    * Decodes characters until one cannot be read or isFnc1 ends the segment, then checks for a
    * mode switch. Three zero bits switch to numeric, and the five-bit latch switches to the byte
    * mode, with the position clamped at the field's end.
    */
   private ModeResult decodeAlphanumericSegment() {
    while (canDecodeAlphanumeric(bitSource.getPosition())) {
      DecodedChar decodedChar = decodeAlphanumeric(bitSource.getPosition());
      bitSource.setPosition(decodedChar.getNewPosition());
      if (decodedChar.isFnc1()) {
        return new ModeResult(new DecodedString(bitSource.getPosition(), decodedText.toString()), true);
      } else {
        decodedText.append(decodedChar.getValue());
      }
    }

    if (hasZeroPadding(bitSource.getPosition())) {
      bitSource.incrementPosition(3);
      bitSource.setNumeric();
    }
    else if (isSwitchToByte(bitSource.getPosition())) {
      if (bitSource.getPosition() + 5 < bits.getSize()) {
        bitSource.incrementPosition(5);
      }
      else {
        bitSource.setPosition(bits.getSize());
      }

      bitSource.setByte();
    }

    return new ModeResult(false);
  }

   /**
    * Each pass runs the current mode's decoder. The loop ends when a pass finishes, or when it
    * neither moves the position nor finishes; without that progress check, a mode that reads
    * nothing would loop forever.
    */
   private DecodedString decodeSegments() throws FormatException {
    ModeResult mode;
    boolean decodeOperation;
    do {
int startPos = bitSource.getPosition();
      if (bitSource.isAlpha()) {
        mode = decodeAlphanumericSegment();
      }

      else if (bitSource.isByte()) {
        mode = decodeByteSegment();
      }

      else {
        mode = decodeNumericSegment();
      }

      decodeOperation = startPos != bitSource.getPosition() || mode.isFinished();
    } while ((decodeOperation) && !mode.isFinished());

    return mode.getDecodedString();
  }

   /**
    * Has the same structure as the alphanumeric segment but uses decodeSymbol, and here the latch
    * pattern switches back to alphanumeric.
    */
   private ModeResult decodeByteSegment() throws FormatException {
    while (canDecodeByte(bitSource.getPosition())) {
      DecodedChar decoded = decodeSymbol(bitSource.getPosition());
      bitSource.setPosition(decoded.getNewPosition());
      if (decoded.isFnc1()) {
        return new ModeResult(new DecodedString(bitSource.getPosition(), decodedText.toString()),true);
      } else {
        decodedText.append(decoded.getValue());
      }
    }

    if (hasZeroPadding(bitSource.getPosition())) {
      bitSource.incrementPosition(3);
      bitSource.setNumeric();
    }
    else if (isSwitchToByte(bitSource.getPosition())) {
      if ((bitSource.getPosition() + 5) < bits.getSize()) {
        bitSource.incrementPosition(5);
      }
      else {
        bitSource.setPosition(bits.getSize());
      }

      bitSource.setAlpha();
    }

    return new ModeResult(false);
  }

   /**
    * Emits two digits per pair. If isFirstDigitFnc1 holds, the segment ends and the second digit
    * is carried as remaining unless it is flagged too. After the pairs, up to four zero bits
    * switch to alphanumeric.
    */
   private ModeResult decodeNumericSegment() throws FormatException {
    while (canDecodeNumeric(bitSource.getPosition())) {
      DecodedNumeric first = decodeBase11Pair(bitSource.getPosition());
      bitSource.setPosition(first.getNewPosition());
      if (first.isFirstDigitFnc1()) {
        return new ModeResult(first.isSecondDigitFnc1() ?
          new DecodedString(bitSource.getPosition(), decodedText.toString()) :
          new DecodedString(bitSource.getPosition(), decodedText.toString(), first.getSecondDigit()), true);
      }
      decodedText.append(first.getFirstDigit());
      if (first.isSecondDigitFnc1()) {
        return new ModeResult(new DecodedString(bitSource.getPosition(), decodedText.toString()),true);
      }
      else {
        decodedText.append(first.getSecondDigit());
      }
    }

    if (isEndPadding(bitSource.getPosition())) {
      bitSource.setAlpha();
      bitSource.incrementPosition(4);
    }

    return new ModeResult(false);
  }

   /**
    * Appends each converted segment to buffer and stops when a segment leaves the position
    * unchanged. A digit left over by one segment becomes the start of the next segment's text.
    */
   String decode(StringBuilder buffer, int offset) throws NotFoundException, FormatException {
    String prevDecoded = null;
    while (true) {
      DecodedString decoded = decodeSegment(offset, prevDecoded);
      String result = ResultConverter.convert(decoded.getNewString());
      if (result != null) {
        buffer.append(result);
      }
      prevDecoded = decoded.isRemaining() ? String.valueOf(decoded.getRemainingValue()) : null;

      if (offset == decoded.getNewPosition()) { // OK, we are done and nothing left to read!
        return buffer.toString();
      }

      offset = decoded.getNewPosition();
    }
  }

   /**
    * Resets the shared buffer, seeds it with the leftover digit, then decodes from
    * initialPosition. The result carries the final position so that decode can tell when nothing
    * more was read.
    */
   DecodedString decodeSegment(int initialPosition, String leftover) throws FormatException {

    decodedText.setLength(0);

    if (leftover != null) {
      decodedText.append(leftover);
    }

    bitSource.setPosition(initialPosition);
    DecodedString lastDecoded = decodeSegments();
    if (lastDecoded != null && lastDecoded.isRemaining()) {
      return new DecodedString(bitSource.getPosition(), decodedText.toString(), lastDecoded.getRemainingValue());
    }
    else {
      return new DecodedString(bitSource.getPosition(), decodedText.toString());
    }
  }

   /**
    * The parameter named bits is a length and shadows the field, which is reached through
    * this.bits.
    */
   int readBitsAt(int offset, int bits) {
    return readBits(this.bits, offset, bits);
  }
}
