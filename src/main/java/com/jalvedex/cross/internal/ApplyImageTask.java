/*
 * Has the same effect as ApplyImageRunnable, but reaches the activity through the callback's
 * loader and applies that activity's pendingBitmap when run.
 */
package com.jalvedex.cross.internal;

final class ApplyImageTask implements Runnable {
    private ImageLoadCallback callback;

    ApplyImageTask(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        FullADActivity.applyImageTo(callback.loader.activity, callback.loader.activity.pendingBitmap);
    }
}
