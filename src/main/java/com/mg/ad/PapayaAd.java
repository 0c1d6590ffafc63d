package com.mg.ad;

import android.app.Activity;
import android.content.Context;

import com.jalvedex.cross.promotion.CrossPromotion;

public final class PapayaAd extends AdBase {
	private Context context;
	/**
	 * Static, so each new PapayaAd replaces the instance that every showPanel call uses.
	 */
	public static CrossPromotion crossPromotion = null;

	/**
	 * <p>
	 * Papaya Android 广告SDK集成接口
	 * </p>
	 */
	public PapayaAd(Context context) {
		this.context = context;
		crossPromotion = new CrossPromotion(context,
				"YOUR_PAPAYA_APP_KEY", "YOUR_PAPAYA_APP_SECRET", 0);
		crossPromotion.prepareFullScreenAD(context);
	}

	public final void showPanel() {
		// The cast requires the constructor's context to be an Activity.
		crossPromotion.showPanel((Activity) context, 1);
	}
}
