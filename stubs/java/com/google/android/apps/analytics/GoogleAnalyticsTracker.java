/*
 * Only logs hits; Google's tracker queues them for dispatch.
 */
package com.google.android.apps.analytics;

import android.util.Log;

/** Stand-in for the Google Analytics tracker library: events and page views go to the log. */
public final class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() { return instance; }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i("Analytics", category + "/" + action + "/" + label + "/" + value);
    }

    public void trackPageView(String page) { Log.i("Analytics", "page " + page); }
}
