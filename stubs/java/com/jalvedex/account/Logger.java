package com.jalvedex.account;

import android.util.Log;

/** Stand-in for the social SDK's logger: formats the message and writes it to android.util.Log. */
public final class Logger {
    private static final String TAG = "SocialSdk";

    private static String text(String format, Object... args) {
        try {
            return args == null || args.length == 0 ? format : String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void d(String format, Object... args) { Log.d(TAG, text(format, args)); }
    public static void i(String format, Object... args) { Log.i(TAG, text(format, args)); }
    public static void i(Throwable t, String format, Object... args) { Log.i(TAG, text(format, args), t); }
    public static void w(String format, Object... args) { Log.w(TAG, text(format, args)); }
    public static void w(Throwable t, String format, Object... args) { Log.w(TAG, text(format, args), t); }
    public static void e(String format, Object... args) { Log.e(TAG, text(format, args)); }
    public static void e(Throwable t, String format, Object... args) { Log.e(TAG, text(format, args), t); }
    public static void missedFeature(String name) { Log.w(TAG, "not supported: " + name); }
    public static void warnIncomplete() { Log.w(TAG, "not supported here"); }
}
