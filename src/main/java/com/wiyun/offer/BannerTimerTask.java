/*
 * Timer tick for a banner: the Timer thread only posts a BannerTimerRunnable, so loadOffers runs
 * on the banner's UI thread.
 */
package com.wiyun.offer;

import java.util.TimerTask;

final class BannerTimerTask extends TimerTask {

    final OfferBanner banner;

    BannerTimerTask(OfferBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        this.banner.post(new BannerTimerRunnable(this));
    }
}
