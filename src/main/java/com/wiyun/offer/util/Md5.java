package com.wiyun.offer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {
  public static byte[] md5Bytes(String paramString) {
    return md5Bytes(StringBytes.encode(paramString, "UTF-8"));
  }

  public static byte[] md5Bytes(byte[] paramArrayOfByte) {
    return getDigest("MD5").digest(paramArrayOfByte);
  }

  public static String md5Hex(String paramString) {
    return HexStrings.toHex(md5Bytes(paramString));
  }

  public static String md5Hex(byte[] paramArrayOfByte) {
    return HexStrings.toHex(md5Bytes(paramArrayOfByte));
  }

  private static MessageDigest getDigest(String paramString) {
    try {
      MessageDigest localMessageDigest = MessageDigest.getInstance(paramString);
      return localMessageDigest;
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
      throw new RuntimeException(localNoSuchAlgorithmException.getMessage());
    }
  }
}
