/*
 * MD5 helpers. Strings are first turned into UTF-8 bytes by StringBytes, each call digests with a
 * new MessageDigest, and the hex variants pass the digest to HexStrings.toHex. A missing MD5
 * provider becomes an unchecked RuntimeException carrying only the message.
 */
package com.wiyun.offer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {
  public static byte[] md5Bytes(String text) {
    return md5Bytes(StringBytes.encode(text, "UTF-8"));
  }

  public static byte[] md5Bytes(byte[] data) {
    return getDigest("MD5").digest(data);
  }

  public static String md5Hex(String text) {
    return HexStrings.toHex(md5Bytes(text));
  }

  public static String md5Hex(byte[] data) {
    return HexStrings.toHex(md5Bytes(data));
  }

  private static MessageDigest getDigest(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e.getMessage());
    }
  }
}
