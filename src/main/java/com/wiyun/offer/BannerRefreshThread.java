/*
 * Runs OfferBanner.pickOffer with the banner's own offers JSON off the caller's thread.
 */
package com.wiyun.offer;

final class BannerRefreshThread extends Thread {

	BannerRefreshThread(OfferBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public final void run() {
		OfferBanner.pickOffer(banner, banner.offersJson);
	}

	final OfferBanner banner;
}
