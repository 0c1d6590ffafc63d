package com.sdk.download.core;

import android.util.Log;

/**
 * Stand-in for the ad SDK vendor's logger: writes to android.util.Log.
 */
public final class AdLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
