package com.jalvedex.account;

import android.app.Activity;

/** Stand-in for the social SDK's per-activity session tracking: logs. */
public final class SessionTracker {
    public static void startSession(Activity a) { Logger.d("session start %s", a); }
    public static void endSession(Activity a) { Logger.d("session end %s", a); }
}
