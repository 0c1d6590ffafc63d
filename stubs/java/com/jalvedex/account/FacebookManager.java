package com.jalvedex.account;

import android.app.Activity;

/** Stand-in for the Facebook sign-in service (not rebuilt): there is no Facebook account on this device, so sign-in fails. */
public final class FacebookManager {
    private static FacebookDelegate delegate;

    public static String getAccessToken() { return null; }
    public static String getAppId() { return ""; }
    public static boolean isDelegateExist() { return delegate != null; }
    public static boolean isSessionValid() { return false; }
    public static void setFacebookDelegate(FacebookDelegate d) { delegate = d; }

    public static void login(Activity activity) {
        if (delegate != null) {
            delegate.onFacebokFailed();
        }
    }

    public static void login(Activity activity, PapayaWebView view) {
        view.callJSFunc("pageCallback('onFacebook', %d)", -1);
    }
}
