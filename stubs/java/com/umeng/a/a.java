package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics client (an analytics service, not rebuilt): events and
 * session starts are only written to the log.
 */
public class a {
    /**
     * Only logged here; Umeng's client uploads events to its servers.
     */
    public static void a(Context context, String event, String label) {
        android.util.Log.d("umeng", event + ": " + label);
    }

    public static void c(Context context) {
        android.util.Log.d("umeng", "resume " + context.getClass().getSimpleName());
    }
}
