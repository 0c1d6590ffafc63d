/*
 * Closes the popup when its background is clicked. It removes the popup from its parent, clears
 * the owner's popup flags, purges cancelled timer tasks and passes true to the banner's
 * updateRefreshTimer.
 */
package com.wiyun.offer;

import android.view.View;
import android.view.ViewGroup;

final class DismissClickListener implements View.OnClickListener {

    final BannerAdView2 owner;

    @Override
    public final void onClick(View v) {
        if (owner.popupView != null) {
            ViewGroup parent = (ViewGroup) owner.popupView.getParent();
            parent.removeView(owner.popupView);
            owner.popupView = null;
            owner.popupShown = false;
        }
        // purge only drops cancelled tasks, so the scheduled DismissTask still fires later and
        // finds popupView null.
        owner.timer.purge();
        owner.banner.updateRefreshTimer(true);
    }

    DismissClickListener(BannerAdView2 v) {
        owner = v;
    }
}
