package com.jalvedex.account;

import android.app.Activity;

import com.jalvedex.web.WebViewController;

/** Stand-in for a phone-bill payment service (not rebuilt): nothing is paid. */
public final class ZongPayment {
    public static void preStartZong(Activity a, WebViewController c, String json) { Logger.missedFeature("zong"); }
}
