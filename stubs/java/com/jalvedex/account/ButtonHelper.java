package com.jalvedex.account;

import android.view.View;

/** Stand-in for the social SDK's helper that shows native widgets only while their page is shown. */
public final class ButtonHelper {
    public static void hideButton(PapayaWebView view) { }

    public static void setVisible(PapayaWebView view, View widget) {
        widget.setVisibility(view != null && view.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
