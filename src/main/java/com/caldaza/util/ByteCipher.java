/*
 * Scrambles byte arrays with a key taken from a fixed seed and frames them with a one-byte
 * checksum. encode transforms every byte and the checksum with encodeByte and puts the checksum
 * first. decode reverses each byte with decodeByte, then checks the checksum and strips it. Both
 * overwrite the caller's array before copying it into a new one.
 */
package com.caldaza.util;

public final class ByteCipher {
    private static int seed = 16364413;
    /**
     * Adds the key modulo 256, inverts all bits, then XORs with the key shifted left by one. With
     * b 16 and key 2: 18, then 237, then 237 XOR 4 gives 233.
     */
    private static byte encodeByte(byte b, byte param) {
        return (byte) (((byte) (~(((b & 0xFF) + param) % 256 & 0xFF) & 0xFF) ^ param << 1) & 0xFF);
    }

    // the first byte of the result is the encoded checksum of the input
    public static byte[] encode(byte[] cipherOfText) {
        if (null != cipherOfText) {
            if (seed == Integer.MAX_VALUE) {
                seed = 16364413;
            }

            byte key = (byte) (~(seed % 256) & 0xFF);
            int sum = 0;
            for (int i = 0, n = cipherOfText.length; i < n; i++) {
                // Sums the original signed bytes before they are overwritten; decode sums the
                // restored bytes the same way, so the two totals agree.
                sum += cipherOfText[i];
                cipherOfText[i] = encodeByte(cipherOfText[i], key);
            }

            sum %= 256;
            byte checkCode = (byte) (sum & 0xFF);
            checkCode = encodeByte(checkCode, key);

            byte[] newCipherOfText = new byte[cipherOfText.length + 1];
            System.arraycopy(cipherOfText, 0, newCipherOfText, 1, cipherOfText.length);
            newCipherOfText[0] = checkCode;

            return newCipherOfText;
        } else {
            return null;
        }
    }

    /**
     * Undoes encodeByte in reverse order: XOR with the key shifted left, invert, then subtract the
     * key modulo 256. With key 2, 233 gives 237, then 18, then 16.
     */
    private static byte decodeByte(byte b, byte param) {
        return (byte) ((((byte) (~(byte) (((b) ^ (param << 1)) & 0xFF) & 0xFF)) + 256 - param) % 256 & 0xFF);
    }

    /**
     * Copies seed when the class loads, so decode's key matches encode's.
     */
    private static int defaultSeed = seed;

    // returns null when the checksum in the first byte does not match
    public static byte[] decode(byte[] cipherOfText) {
        if (null != cipherOfText) {
            if (defaultSeed == Integer.MAX_VALUE) {
                defaultSeed = 16364413;
            }

            byte key = (byte) (~(defaultSeed % 256) & 0xFF);
            int sum = 0;
            for (int i = 1, n = cipherOfText.length; i < n; i++) {
                cipherOfText[i] = decodeByte(cipherOfText[i], key);
                sum += cipherOfText[i];
            }

            cipherOfText[0] = decodeByte(cipherOfText[0], key);
            sum %= 256;
            byte checkCode = (byte) (sum & 0xff);

            if (cipherOfText[0] == checkCode) {
                byte[] newCipherOfText = new byte[cipherOfText.length - 1];
                System.arraycopy(cipherOfText, 1, newCipherOfText, 0, cipherOfText.length - 1);
                return newCipherOfText;
            } else {
                return null;

            }
        } else {
            return null;
        }
    }
}
