package com.wiyun.offer;

import java.util.TimerTask;

final class BannerTimerTask extends TimerTask {

    final OfferBanner banner;

    BannerTimerTask(OfferBanner b) {
        this.banner = b;
    }

    @Override
    public final void run() {
        (this.banner).post(new BannerTimerRunnable(this));
    }
}
