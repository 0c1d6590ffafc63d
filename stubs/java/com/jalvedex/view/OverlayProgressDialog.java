package com.jalvedex.view;

import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the social SDK's overlay progress dialog: the overlay dialog with a spinner. */
public class OverlayProgressDialog extends OverlayCustomDialog {
    public OverlayProgressDialog(Context context) {
        super(context);
        body.addView(new ProgressBar(context), 1);
    }
}
