/*
 * Wraps Android logging behind one fixed level. With the level at ERROR, debug calls log nothing
 * and return 0, while error calls log under the "Hunter" tag.
 */
package com.caldaza.util;

import android.util.Log;

public final class Logger {
    private static int level = Log.ERROR;

    public static int debug(String message) {
        return debugTag("Hunter", message);
    }

    public static int debugTag(String tag, String message) {
        return level <= Log.DEBUG ? Log.d(tag, message) : 0;
    }

    public static int error(String message) {
        return level <= Log.ERROR ? Log.e("Hunter", message) : 0;
    }
}
