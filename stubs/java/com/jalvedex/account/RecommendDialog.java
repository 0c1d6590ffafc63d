package com.jalvedex.account;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** Stand-in for the social SDK's "recommend this game" dialog: shows the message. */
public final class RecommendDialog extends Dialog {
    public RecommendDialog(Context context, String message) {
        super(context);
        setTitle(AppRuntime.getString("dlg_recommend_title"));
        TextView text = new TextView(context);
        text.setText(message);
        setContentView(text);
    }
}
