package com.jalvedex.account;

/**
 * Holds a dialog style; removal is done on the main thread.
 */
final class RemoveOverlayDialogTask implements Runnable {
    private int dialogId;

    RemoveOverlayDialogTask(int dialogId) {
        this.dialogId = dialogId;
    }

    public final void run() {
        ActivityNavigator.removeOverlayDialogIMT(this.dialogId);
    }
}
