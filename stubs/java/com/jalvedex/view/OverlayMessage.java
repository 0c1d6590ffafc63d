package com.jalvedex.view;

import android.content.Context;
import android.view.View;

import com.jalvedex.account.AppUtil;

/** Stand-in for the social SDK's overlay messages: the message's texts show as a toast. */
public class OverlayMessage {
    private final View content;

    public OverlayMessage(Context context, View content, boolean persistent) { this.content = content; }

    public void setOnClickListener(View.OnClickListener l) { content.setOnClickListener(l); }

    public static void showMessage(String image, String title, String text, int duration, int gravity, int alpha) {
        AppUtil.showToast(join(title, text), duration > 3000 ? 1 : 0);
    }

    public static void showSecondTitleMessage(String image, String title, String secondTitle, String text,
            int duration, int gravity, int alpha, String url) {
        AppUtil.showToast(join(join(title, secondTitle), text), duration > 3000 ? 1 : 0);
    }

    private static String join(String a, String b) { return a.isEmpty() ? b : b.isEmpty() ? a : a + ": " + b; }
}
