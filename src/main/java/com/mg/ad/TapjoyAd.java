package com.mg.ad;

import android.content.Context;

import com.tapjoy.n;
import com.tapjoy.u;
import com.tapjoy.v;

/**
 * <p>
 * Tapjoy Android广告SDK集成接口
 * </p>
 */
public final class TapjoyAd extends AdBase implements u, n,
		v {

	public TapjoyAd(Context context) {
		com.tapjoy.g.a(context, "YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");
		com.tapjoy.g.a();
		com.tapjoy.g.a(this);
	}

	@Override
	public final void a(int points) {
		// Only positive points are handled; zero or negative values do nothing.
		if (points > 0) {
			// Reported as platform 0, the same number WiyunAd and YjfAd use.
			reportScore(0, points);
			com.tapjoy.g.a();
			com.tapjoy.g.a(points, this);
		}
	}
}
