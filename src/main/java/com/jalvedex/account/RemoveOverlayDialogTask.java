/*
 * Replays the style from removeOverlayDialog through removeOverlayDialogIMT when
 * AppUtil.runInHandlerThread runs it.
 */
package com.jalvedex.account;

final class RemoveOverlayDialogTask implements Runnable {
    private int style;

    RemoveOverlayDialogTask(int style) {
        this.style = style;
    }

    public final void run() {
        ActivityNavigator.removeOverlayDialogIMT(this.style);
    }
}
