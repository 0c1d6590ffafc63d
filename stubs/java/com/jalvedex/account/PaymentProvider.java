package com.jalvedex.account;

import android.app.Activity;

/** Stand-in for the payment services the social SDK offers (not rebuilt): nothing is paid. */
public final class PaymentProvider {
    private static final Alipay alipay = new Alipay();
    private static final Paypal paypal = new Paypal();

    public static Alipay getAlipay() { return alipay; }
    public static Paypal getPaypal() { return paypal; }

    public static final class Alipay {
        public void start(String order, String signature, String callback) { Logger.missedFeature("alipay"); }
    }

    public static final class Paypal {
        public void start(Activity activity, String url) { Logger.missedFeature("paypal"); }
    }
}
