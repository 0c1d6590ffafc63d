/*
 * When run, hands the loader's activity its pendingBitmap through FullADActivity.applyImageTo, so
 * the image is applied on whatever thread runs it.
 */
package com.jalvedex.cross.internal;

final class ApplyImageRunnable implements Runnable {
    private ImageLoadThread loader;

    ApplyImageRunnable(ImageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        FullADActivity.applyImageTo(loader.activity, loader.activity.pendingBitmap);
    }
}
