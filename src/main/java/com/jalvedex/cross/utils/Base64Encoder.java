/*
 * Encodes bytes as standard Base64 text using the alphabet A–Z, a–z, 0–9, '+', '/', padding the
 * output with '='. The static block builds the alphabet table once, and the only public entry
 * point, encode, wraps the private worker that turns each group of three input bytes into four
 * output characters.
 */
package com.jalvedex.cross.utils;

public final class Base64Encoder {

	private static char[] BASE64_CHARS = new char[64];

	/**
	 * Maps a character's code to its 6-bit Base64 value; entries for characters outside the
	 * alphabet stay -1.
	 */
	private static byte[] DECODE_TABLE;

	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			BASE64_CHARS[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			BASE64_CHARS[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			BASE64_CHARS[i++] = c;
		}
		BASE64_CHARS[i++] = '+';
		BASE64_CHARS[i++] = '/';

		DECODE_TABLE = new byte[128];
		for (i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}

		i = 0;
		while (i < 64) {
			// Indexing by the char itself works because every alphabet character's code is below
			// 128.
			DECODE_TABLE[BASE64_CHARS[i]] = (byte) (i++);
		}

	}

	private Base64Encoder() {
	}

	private static char[] encodeBase64(byte[] input, int inputLength) {
		// number of output characters that carry data; the rest are '=' padding
		int arrayLength = (inputLength * 4 + 2) / 3;
		// Output is always a multiple of four; for 4 input bytes, arrayLength is (16+2)/3 = 6 and
		// the array is 8 long, so the last two characters become '='.
		char[] result = new char[((inputLength + 2) / 3) * 4];
		int sourcePosition = 0;
		int resultPosition = 0;
		int inputLimit = inputLength;
		while (sourcePosition < inputLimit) {

			// Masking with 0xff turns a signed byte such as -1 into 255 before the bit shifts.
			int sourceFirst = input[sourcePosition++] & 0xff;
			// Missing second or third bytes in the final group are treated as zero bits.
			int sourceSecond = sourcePosition < inputLimit ? input[sourcePosition++] & 0xff
					: 0;
			int sourceThird = sourcePosition < inputLimit ? input[sourcePosition++] & 0xff
					: 0;
			int target1 = sourceFirst >>> 2;
			int target2 = ((sourceFirst & 0x3) << 4) | (sourceSecond >>> 4);
			int target3 = ((sourceSecond & 0xf) << 2) | (sourceThird >>> 6);
			int target4 = sourceThird & 0x3f;
			result[resultPosition++] = BASE64_CHARS[target1];
			result[resultPosition++] = BASE64_CHARS[target2];
			result[resultPosition] = resultPosition < arrayLength ? BASE64_CHARS[target3]
					: '=';
			resultPosition++;
			result[resultPosition] = resultPosition < arrayLength ? BASE64_CHARS[target4]
					: '=';
			resultPosition++;
		}
		return result;
	}

	public static String encode(byte[] input) {
		return new String(encodeBase64(input, input.length));
	}

}
