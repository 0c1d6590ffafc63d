/*
 * Background thread that polls every 100 ms until the banner has a Handler, then posts a
 * BannerRefreshRunnable to it so the refresh runs on that handler's thread.
 */
package com.wiyun.offer;

import android.os.Handler;
import android.util.Log;

final class BannerAdLoader extends Thread {
	final OfferBanner banner;

	BannerAdLoader(final OfferBanner banner) {
		super();

		this.banner = banner;
	}

	public final void run() {
		try {
			// wait until the banner is attached and has a handler
			Handler handler = banner.getHandler();
			while (handler == null) {
				Thread.sleep(100L);
				handler = banner.getHandler();
			}

			handler.post(new BannerRefreshRunnable(this));
		} catch (Exception e) {
			Log.e("WiYun", "Unhandled exception requesting a fresh ad.", e);
		}
	}
}
