package com.jalvedex.web;

import android.content.Context;
import android.view.View;

import com.jalvedex.account.Logger;

import java.net.URL;

/** Stand-in for a PayPal pay button (payment is not rebuilt): it never shows, so nothing is paid. */
public final class PaypalButton extends View {
    public String buttonId;

    public PaypalButton(Context context) { super(context); }

    public static String getPaypalUrl(float amount, String currency) { return ""; }

    public static void showPaypal(WebScriptBase script, View header, int x, int y, int w, Delegate delegate) {
        Logger.missedFeature("paypal");
    }

    public void setImage(String path, URL base) { }

    public interface Delegate {
        void onPaypalButtonTapped(PaypalButton button);

        void onPaypalButtonDismissed(PaypalButton button);
    }
}
