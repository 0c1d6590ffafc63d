/*
 * UI-thread half of the popup auto-dismiss, posted by DismissTask; it performs the same steps as
 * DismissClickListener.
 */
package com.wiyun.offer;

import android.view.ViewGroup;

final class DismissRunnable implements Runnable {

    final DismissTask task;

    @Override
    public final void run() {
        BannerAdView2 v = task.owner;
        // A click may already have closed the popup before the timer fired. Removal is then
        // skipped, but the refresh timer call still runs.
        if (v.popupView != null) {
            ViewGroup parent = (ViewGroup) v.popupView.getParent();
            parent.removeView(v.popupView);
            v.popupView = null;
            v.popupShown = false;
        }
        v.timer.purge();
        v.banner.updateRefreshTimer(true);
    }

    DismissRunnable(DismissTask t) {
        task = t;
    }
}
