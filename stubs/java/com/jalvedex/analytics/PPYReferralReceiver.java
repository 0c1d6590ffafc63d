package com.jalvedex.analytics;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the social SDK's install-referrer record: this install came with no referrer. */
public final class PPYReferralReceiver {
    public static String getReferrer(Context context) { return ""; }
    public static String getReferrerValue(Context context, String key, String fallback) { return fallback; }
    public static JSONObject getReferralJSON(Context context) { return new JSONObject(); }
}
