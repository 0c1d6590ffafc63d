package com.wiyun.offer;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click-to-close on the popup background. This is the same teardown as the timed dismiss.
 */
final class DismissClickListener implements View.OnClickListener {

    final BannerAdView2 owner;

    @Override
    public final void onClick(View v) {
        BannerAdView2 banner = owner;
        if (banner.popupView != null) {
            ViewGroup parent = (ViewGroup) banner.popupView.getParent();
            parent.removeView(banner.popupView);
            banner.popupView = null;
            banner.popupShown = false;
        }
        // Drops any cancelled dismiss task. A still-pending one runs later and finds popupView
        // already null.
        banner.timer.purge();
        banner.banner.updateRefreshTimer(true);
    }

    DismissClickListener(BannerAdView2 v) {
        owner = v;
    }
}
