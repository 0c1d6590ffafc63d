/*
 * Acts only on results of kind 1: on success it writes the offers as UTF-8 JSON to the offers
 * file, then has the banner reload from that file.
 */
package com.wiyun.offer;

import com.wiyun.offer.event.ApiResult;
import com.wiyun.offer.event.EventListener;
import com.wiyun.offer.model.Offer;

import java.util.List;

/**
 * Keeps the offers a fetch brought in the banner's file and loads the banner from it.
 */
final class BannerEventListener implements EventListener {
	final OfferBanner banner;

	BannerEventListener(OfferBanner banner) {
		this.banner = banner;
	}

	@Override
	public final void onWYEvent(ApiResult result) {
		if (result.kind != 1) {
			return;
		}
		if (!result.error) {
			Codec.writeBytes(OfferManager.offersFile, Codec.stringToBytes(Offer.toJsonArray((List) result.data)));
		}
		// Loading is cleared on error too; the write comes first so that loadOffers reads the new
		// list.
		banner.loading = false;
		if (!result.error) {
			banner.loadOffers();
		}
	}
}
