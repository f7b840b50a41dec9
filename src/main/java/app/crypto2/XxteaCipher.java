package app.crypto2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA encryption of UTF-8 text with a key padded or cut to 16 bytes.
 */
public final class XxteaCipher {
	private static final int DELTA = -1640531527;

	public static byte[] encrypt(String rawText, String key) {
		try {
			byte[] plainBytes = rawText.getBytes("UTF-8");
			byte[] keyBytes = key.getBytes("UTF-8");
			if (plainBytes.length == 0) {
				return plainBytes;
			} else {
				return toBytes(encrypt(toIntArray(plainBytes), toIntArray(padKey(keyBytes))));
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private static int[] encrypt(int[] encryptedValues, int[] keys) {
		int length = encryptedValues.length;
		if (length == 0) {
			return encryptedValues;
		} else {
			// A single word is padded to two words
			if (length <= 1) {
				encryptedValues = new int[]{encryptedValues[0], 0};
			}

			int valueSplitIndex = encryptedValues.length;
			int lastEncryptedValue = encryptedValues[valueSplitIndex - 1];
			int deltaCount = (52 / valueSplitIndex) + 6;

			int encryptedSum;
			for (encryptedSum = 0; deltaCount-- > 0; ) {
				encryptedSum += DELTA;
				int packedKeyIndex = (encryptedSum >>> 2) & 3;

				for (int keyIndex = 0; keyIndex < valueSplitIndex; ++keyIndex) {
					int nextEncryptedValue = encryptedValues[(keyIndex + 1) % valueSplitIndex];
					int unitEncryptedValue = encryptedValues[keyIndex];
					int keyByte = keys[(keyIndex & 3) ^ packedKeyIndex];
					int mixed = (lastEncryptedValue >>> 5 ^ nextEncryptedValue << 2)
							+ (nextEncryptedValue >>> 3 ^ lastEncryptedValue << 4);
					mixed ^= (encryptedSum ^ nextEncryptedValue) + (keyByte ^ lastEncryptedValue);
					lastEncryptedValue = unitEncryptedValue + mixed;
					encryptedValues[keyIndex] = lastEncryptedValue;
				}
			}

			return encryptedValues;
		}
	}

	public static String decrypt(String encryptedText, String decryptedText) {
		try {
			byte[] decryptedBytes = decryptBytes(Base64.decode(encryptedText, 2), decryptedText);
			return decryptedBytes == null ? null : (new String(decryptedBytes, "UTF-8")).replaceAll("\u0000+$", "");
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static byte[] padKey(byte[] key) {
		if (key.length == 16) {
			return key;
		} else {
			byte[] fixedLengthKey = new byte[16];
			if (key.length < 16) {
				System.arraycopy(key, 0, fixedLengthKey, 0, key.length);
			} else {
				System.arraycopy(key, 0, fixedLengthKey, 0, 16);
			}

			return fixedLengthKey;
		}
	}

	private static byte[] decryptBytes(byte[] encrypted, String keyText) {
		try {
			byte[] keyBytes = keyText.getBytes("UTF-8");
			if (encrypted.length == 0) {
				return encrypted;
			} else {
				return toBytes(decryptBytes(toIntArray(encrypted), toIntArray(padKey(keyBytes))));
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private static int[] decryptBytes(int[] encryptedValues, int[] keys) {
		int innerLength = encryptedValues.length;
		if (innerLength == 0) {
			return encryptedValues;
		} else {
			int firstEncryptedValue = encryptedValues[0];
			int deltaCount = 52 / innerLength + 6;

			int encryptedSum;
			for (encryptedSum = deltaCount * DELTA; encryptedSum != 0; encryptedSum -= DELTA) {
				int packedKeyIndex = (encryptedSum >>> 2) & 3;

				for (int keyByteCount = innerLength - 1; keyByteCount >= 0; --keyByteCount) {
					int previousEncryptedValue = encryptedValues[keyByteCount > 0 ? keyByteCount - 1 : innerLength - 1];
					int keyByte = keys[(keyByteCount & 3) ^ packedKeyIndex];
					firstEncryptedValue = encryptedValues[keyByteCount]
							- (((firstEncryptedValue ^ encryptedSum) + (previousEncryptedValue ^ keyByte))
							^ ((previousEncryptedValue >>> 5 ^ firstEncryptedValue << 2)
							+ (firstEncryptedValue >>> 3 ^ previousEncryptedValue << 4)));
					encryptedValues[keyByteCount] = firstEncryptedValue;
				}
			}

			return encryptedValues;
		}
	}

	private static int[] toIntArray(byte[] inputBytes) {
		int byteLength = inputBytes.length;
		int intCount = (byteLength & 3) == 0 ? byteLength >>> 2 : (byteLength >>> 2) + 1;
		int[] result = new int[intCount];

		int inputNumber;
		for (inputNumber = 0; inputNumber < byteLength; ++inputNumber) {
			result[inputNumber >>> 2] |= (inputBytes[inputNumber] & 255) << ((inputNumber & 3) << 3);
		}

		return result;
	}

	private static byte[] toBytes(int[] rawInput) {
		int length = rawInput.length << 2;
		byte[] output = new byte[length];

		for (int index = 0; index < length; ++index) {
			output[index] = (byte) (rawInput[index >>> 2] >>> ((index & 3) << 3));
		}

		return output;
	}
}
