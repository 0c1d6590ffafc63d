package com.wiyun.offer;

final class BannerRefreshRunnable implements Runnable {
    final BannerAdLoader owner;

    BannerRefreshRunnable(BannerAdLoader b) {
        this.owner = b;
    }

    @Override
    public final void run() {
        OfferBanner.showOffer(owner.banner);
    }
}
