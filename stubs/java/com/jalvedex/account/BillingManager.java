package com.jalvedex.account;

import android.content.Context;

import com.jalvedex.web.WebViewController;

/** Stand-in for the social SDK's in-app billing: billing is not rebuilt, so nothing is bought. */
public final class BillingManager {
    private static final Billing billing = new Billing();

    public static Billing getBilling() { return billing; }

    public static final class Billing {
        public void checkSupport() { Logger.i("in-app billing is not available"); }
        public void initPurchaseDB(int uid) { }
        public void purchase(Context context, WebViewController controller, String productId) { AppUtil.showToast(AppRuntime.getString("toast_failpay"), 0); }
    }
}
