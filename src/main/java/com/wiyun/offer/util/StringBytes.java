package com.wiyun.offer.util;

import java.io.UnsupportedEncodingException;

public final class StringBytes {
  private static IllegalStateException encodingError(String paramString, UnsupportedEncodingException paramUnsupportedEncodingException) {
    return new IllegalStateException(paramString + ": " + paramUnsupportedEncodingException);
  }

  public static String decode(byte[] paramArrayOfByte, String paramString) {
    try {
      if (paramArrayOfByte == null) {
        return null;
      }
      String str = new String(paramArrayOfByte, paramString);
      return str;
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      throw encodingError(paramString, localUnsupportedEncodingException);
    }
  }

  public static byte[] encode(String paramString1, String paramString2) {
    try {
      if (paramString1 == null) {
        return null;
      }
      byte[] arrayOfByte = paramString1.getBytes(paramString2);
      return arrayOfByte;
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      throw encodingError(paramString2, localUnsupportedEncodingException);
    }
  }
}
