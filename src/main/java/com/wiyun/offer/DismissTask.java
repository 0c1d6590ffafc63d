/*
 * Fires on the Timer's background thread and posts a DismissRunnable to the UI thread, because
 * views may only be changed there. The owner's context must be an Activity.
 */
package com.wiyun.offer;

import android.app.Activity;

import java.util.TimerTask;

final class DismissTask extends TimerTask {

    final BannerAdView2 owner;

    @Override
    public final void run() {
        ((Activity) owner.getContext()).runOnUiThread(new DismissRunnable(this));
    }

    DismissTask(BannerAdView2 v) {
        owner = v;
    }
}
