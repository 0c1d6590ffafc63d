/*
 * A single static converter from bytes to hex text, keeping no state.
 */
package com.wiyun.offer.util;

public final class HexStrings {
	/** Two lowercase hex digits a byte, e.g. {0x0f, -1} gives "0fff". */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf undoes sign extension: -1 >> 4 is still -1, and & 0xf turns it into
			// 15.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
