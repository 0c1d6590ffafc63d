package com.jalvedex.account;

import org.json.JSONObject;

/** Stand-in for the social SDK's camera helper (no camera here). */
public final class PhotoHelper {
    public static void takePhoto(PapayaWebView view, JSONObject options) { Logger.missedFeature("takePhoto"); }
}
