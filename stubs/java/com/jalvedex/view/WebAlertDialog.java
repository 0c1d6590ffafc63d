package com.jalvedex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** Stand-in for the social SDK's page alert: an icon and a text. */
public class WebAlertDialog extends Dialog {
    private final TextView text;

    public WebAlertDialog(Context context) {
        super(context);
        text = new TextView(context);
        setContentView(text);
    }

    public void setIcon(int icon) { text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0); }
    public void setText(String s) { text.setText(s); }
}
