package com.mg.ad;

import android.app.Activity;
import android.content.Context;

import com.mg.publish.PublishManager;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

/**
 * <p>
 * Waps Android广告SDK集成接口
 * </p>
 */
public final class WapsAd extends AdBase implements UpdatePointsNotifier  {
	private Context context;
	/**
	 * Read once, when this class is first loaded, from PublishManager's channel.
	 */
	private static final String publisherId = PublishManager.getInstance().getChannel();

	/**
	 * @param context
	 * 　　　　　上下文 constructor
	 */
	public WapsAd(final Context context) {
		this.context = context;
		AppConnect.getInstance("YOUR_WAPS_APP_ID", publisherId, context);
		AppConnect.getInstance(context).setAdViewClassName(
				"com.mg.ad.WapsOffersWebView");
	}

	public static void release(Activity activity) {
		AppConnect.getInstance(activity).finalize();
	}

	public final void showOffers() {
		AppConnect.getInstance(context).showOffers(context);
	}

	public final void queryPoints() {
		AppConnect.getInstance(context).getPoints(this);
	}

	@Override
	public final void getUpdatePoints(String currencyName, final int pointTotal) {
		// Exactly 100 points is not converted; conversion needs 101 or more.
		if (pointTotal > 100) {// 如果积分在100以上，提供积分消耗功能
			// Integer division drops the remainder: 250 points report 2 and spend 200, leaving 50.
			final int diamonds = pointTotal / 100;
			// Reported as platform 1, unlike the other platforms, which use 0.
			reportScore(1, diamonds);
			// 调用spendPoints扣除积分 这里需要扣除diamonds*100分
			AppConnect.getInstance(context).spendPoints(diamonds*100, this);
		}

	}

	@Override
	public final void getUpdatePointsFailed(String error) {

	}
}
