/*
 * Calls OfferBanner.showOffer on the loader's banner each time it runs.
 */
package com.wiyun.offer;

final class BannerRefreshRunnable implements Runnable {
    final BannerAdLoader owner;

    BannerRefreshRunnable(BannerAdLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void run() {
        OfferBanner.showOffer(owner.banner);
    }
}
