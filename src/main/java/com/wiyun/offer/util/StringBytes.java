/*
 * Converts between strings and bytes with a named charset. Null input passes through as null, and
 * an unsupported charset becomes an unchecked IllegalStateException that carries the charset name
 * and the original exception text.
 */
package com.wiyun.offer.util;

import java.io.UnsupportedEncodingException;

public final class StringBytes {
  private static IllegalStateException encodingError(String charset, UnsupportedEncodingException e) {
    return new IllegalStateException(charset + ": " + e);
  }

  public static String decode(byte[] data, String charset) {
    try {
      // The null check runs before the charset is used, so a null input returns null even when the
      // charset name is invalid.
      if (data == null) {
        return null;
      }
      return new String(data, charset);
    } catch (UnsupportedEncodingException e) {
      throw encodingError(charset, e);
    }
  }

  public static byte[] encode(String text, String charset) {
    try {
      if (text == null) {
        return null;
      }
      return text.getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      throw encodingError(charset, e);
    }
  }
}
