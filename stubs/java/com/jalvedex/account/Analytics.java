package com.jalvedex.account;

/** Stand-in for the social SDK's own usage tracking: events and page views go to the log. */
public final class Analytics {
    public static void trackEvent(String category, String action, String label, int value) {
        Logger.i("usage %s/%s/%s/%d", category, action, label, value);
    }

    public static void trackPageView(String page) { Logger.i("usage page %s", page); }
}
