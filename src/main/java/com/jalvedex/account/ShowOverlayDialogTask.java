package com.jalvedex.account;

import android.content.Context;

/**
 * Holds a dialog style, resolved on the main thread.
 */
final class ShowOverlayDialogTask implements Runnable {
    private int style;
    private Context context;

    ShowOverlayDialogTask(int style, Context context) {
        this.style = style;
        this.context = context;
    }

    public final void run() {
        ActivityNavigator.showOverlayDialogIMT(this.style, this.context);
    }
}
