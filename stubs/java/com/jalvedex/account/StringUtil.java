package com.jalvedex.account;

import java.nio.charset.StandardCharsets;

/** Stand-in for the social SDK's string helpers. */
public final class StringUtil {
    public static boolean existClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static Object newInstance(String name) {
        try {
            java.lang.reflect.Constructor<?> c = Class.forName(name).getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            Logger.e(e, "Failed to create %s", name);
            return null;
        }
    }

    public static String format(String format, Object... args) { return String.format(format, args); }
    public static byte[] getBytes(String s) { return s == null ? null : s.getBytes(StandardCharsets.UTF_8); }
    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
    public static String nullAsEmpty(String s) { return s == null ? "" : s; }

    public static int intValue(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String utf8String(byte[] data, String fallback) {
        return data == null ? fallback : new String(data, StandardCharsets.UTF_8);
    }
}
