/*
 * Encrypts a byte array with a 16-byte key in 8-byte blocks, using the XTEA round function in a
 * chained mode. encrypt builds a padded plaintext (a header byte, filler bytes, two salt bytes,
 * the data and seven zero bytes) and feeds it byte by byte into block. Each full block goes
 * through processBlock, which mixes in the previous block, encrypts it and writes 8 bytes to
 * output. All state lives in fields, so one instance must not encrypt from two threads at once.
 */
package com.wiyun.offer;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public final class TeaEncryptor {
	static private Random random = new Random();
	private byte[] key;
	private byte[] output;
	private int outOffset;
	private int counter;
	private int prevOffset;
	private byte[] block;
	private byte[] iv;
	private boolean firstBlock = true;
	private int pos;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream(8);
	private boolean deterministic = true;

	private static long readUnsignedInt(byte[] buf, int offset) {
        long v = 0;
        for (int i = offset; i < offset + 4; i++) {
            v = (v << 8) | (buf[i] & 0xFF);
        }
        // v holds at most 32 bits, so the left term is zero and the result is the four bytes read
        // big-endian as an unsigned value.
        return ((v & 0xFFFFFFFF) >>> 32) | (v & 0xFFFFFFFFL);
    }

	private void processBlock() {
		pos = 0;
		for (; pos < 8; pos++) {
			// Before encryption, the plain block is XORed with iv (all zeros) for the first block
			// and with the previous ciphertext block after that.
			if (firstBlock) {
				block[pos] ^= iv[pos];
			} else  {
				block[pos] ^= output[prevOffset + pos];
			}
		}
		long y = readUnsignedInt(block, 0), z = readUnsignedInt(block, 4);
		long[] keyWords = {readUnsignedInt(key, 0), readUnsignedInt(key, 4), readUnsignedInt(key, 8), readUnsignedInt(key, 12)};
		long sum = 0, delta = 2654435769L;
		int n = 16;

		// XTEA rounds
		while (n-- > 0) {
			// Each half is masked to 32 bits after every step so that the long arithmetic behaves
			// like unsigned int arithmetic.
			y = (y + ((((z << 4) ^ (z >> 5)) + z) ^ (keyWords[(int) (sum & 3)] + sum))) & 0xffffffffL;
			sum = (sum + delta) & 0xffffffffL;
			z = (z + ((((y << 4) ^ (y >> 5)) + y) ^ (keyWords[(int) ((sum >> 11) & 3)] + sum))) & 0xffffffffL;
		}
		buffer.reset();
		writeInt((int) y);
		writeInt((int) z);
		System.arraycopy(buffer.toByteArray(), 0, output, outOffset, 8);

		// The cipher output is then XORed with iv, which holds the previous pre-encryption block,
		// and iv takes the current block for the next call.
		for (pos = 0; pos < 8;) {
			output[outOffset + pos] ^= iv[pos];
			pos++;
		}
		System.arraycopy(block, 0, iv, 0, 8);

		prevOffset = outOffset;
		outOffset += 8;
		pos = 0;
		firstBlock = false;
	}

	private void writeInt(int i) {
		buffer.write((i >>> 24));
		buffer.write((i >>> 16));
		buffer.write((i >>> 8));
		buffer.write((i));
	}

	/**
	 * Returns a fixed value while deterministic is set, which makes the filler and salt bytes
	 * repeatable; otherwise it returns a random int, and callers keep only the low bits they mask.
	 */
	private int nextByte() {
		if (deterministic) {
			return 537920776;
		}
		return random.nextInt();
	}

	public byte[] encrypt(byte[] data, byte[] key) {
		int len = data.length, srcOffset = 0;
		// A null key returns the input unchanged; a non-null key needs at least 16 bytes because
		// processBlock reads four words from it.
		if (key == null) return data;

		block = new byte[8];
		iv = new byte[8];
		pos = 1;
		counter = 0;
		prevOffset = 0;
		outOffset = 0;
		this.key = key;
		firstBlock = true;

		// The filler count makes the total a multiple of 8: header 1 + filler + salt 2 + data +
		// zeros 7 = len + pad + 10. Example: len 5 gives 15 % 8 = 7, so pad is 1 and the output is
		// 16 bytes.
		pos = (len + 0x0a) % 8;
		if (pos != 0) pos = 8 - pos;

		output = new byte[len + pos + 0x0a];

		// The low three bits of the first byte record the filler count; the upper five come from
		// nextByte.
		block[0] = (byte) ((nextByte() & 0xf8) | pos);
		for (int i = 1; i <= pos; i++) {
			block[i] = (byte) (nextByte() & 0xff);
		}
		// Moves past the header and filler bytes already placed.
		pos++;
		for (int i = 0; i < 8; i++) {
			iv[i] = 0x00;
		}
		counter = 1;
		// Adds two salt bytes; a full block is processed as soon as pos reaches 8, which resets
		// pos to 0.
		while (counter <= 0x02) {
			if (pos < 8) {
				block[pos++] = (byte) (nextByte() & 0xff);
				counter++;
			}
			if (pos == 8) {
				processBlock();
			}
		}
		while (len > 0) {
			if (pos < 8) {
				block[pos++] = data[srcOffset++];
				len--;
			}
			if (pos == 8) {
				processBlock();
			}
		}
		counter = 1;
		// Seven trailing zero bytes fill the last block exactly, so output is complete when this
		// loop ends.
		while (counter <= 7) {
			if (pos < 8) {
				block[pos++] = 0x00;
				counter++;
			}
			if (pos == 8) {
				processBlock();
			}
		}
		return output;
	}
}
