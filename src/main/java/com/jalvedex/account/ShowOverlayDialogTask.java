package com.jalvedex.account;

import android.content.Context;

/**
 * Despite the field name, this holds a dialog style, resolved on the main thread.
 */
final class ShowOverlayDialogTask implements Runnable {
    private int dialogId;
    private Context context;

    ShowOverlayDialogTask(int dialogId, Context context) {
        this.dialogId = dialogId;
        this.context = context;
    }

    public final void run() {
        ActivityNavigator.showOverlayDialogIMT(this.dialogId, this.context);
    }
}
