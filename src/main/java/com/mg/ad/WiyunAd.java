package com.mg.ad;

import android.app.Activity;

import com.wiyun.offer.OfferManager;

/**
 * <p>
 * Wiyun Android广告SDK集成接口
 * </p>
 */
public final class WiyunAd extends AdBase{
	
	/**
	 * Set by WiyunCallback and overwritten, not added to, on each callback.
	 */
	int pendingPoints;

	public WiyunAd(Activity activity) {
		OfferManager.init(activity, "YOUR_WIYUN_APP_ID", "YOUR_WIYUN_APP_SECRET");
		OfferManager.setCallback(new WiyunCallback(this));
	}

	public final void flushPoints() {
		if(pendingPoints >0)
        {
            reportScore(0, pendingPoints);
            OfferManager.spendCoins(pendingPoints);
            // Cleared after reporting, so a second flush reports nothing until a new callback
            // arrives.
            pendingPoints =0;
        }
	}

	/** Opens the offer list, where the player earns coins. */
	public final void showOffers(Activity activity) {
		OfferManager.showOffers(activity);
	}
	
}
