/*
 * Hands FullADActivity the outcome of its ad load. BannerAdView calls onLoaded or onFailed on the
 * delegate it holds, and each method acts on the activity this delegate was built with.
 */
package com.jalvedex.cross.internal;

import android.view.View;

/**
 * Tells the full-screen ad's activity how its ad loaded: the layout, hidden until then, shows; an
 * ad that could not load closes the activity.
 */
public final class AdDelegate {
    private final FullADActivity activity;

    AdDelegate(FullADActivity activity) {
        this.activity = activity;
    }

    public final void onLoaded() {
        FullADActivity.getRootLayout(activity).setVisibility(View.VISIBLE);
    }

    public final void onFailed() {
        activity.close();
    }
}
