/*
 * Singleton facade that keeps one Context and forwards each call to AdvertSdkModel,
 * AdverCheckActivity or AdverWallActivity. Call getInstance before the instance methods.
 */
package com.quametra.advertSdk;

import android.content.Context;

import com.quametra.advertSdk.modle.AdvertSdkModel;

public final class AdverSdk {
	private static AdverSdk instance = null;
	private Context context = null;

	private AdverSdk() {

	}

	public static AdverSdk getInstance(Context c) {
		if (instance == null) {
			instance = new AdverSdk();
		}
		// The context is replaced on every call, so all instance methods use the Context from the
		// most recent getInstance.
		instance.context = c;
		return instance;
	}
	/**
	 * 显示广告列表墙
	 * 
	 * @param c
	 *            调用该接口的Activity或者Service
	 */
	public final static void launchWall(Context c) {
		AdverWallActivity.launch(c);
	}

	public void recordAppClose() {
		AdvertSdkModel.recordAppClose(context);
	}

	public void startScoreTask(AdverCallback listener) {
		AdvertSdkModel.startScoreTask(context, listener);
	}

	public void startCheck(AdverCallback listener, int points) {
		AdverCheckActivity.start(context, listener, points);
	}

	public void refreshScore(AdverCallback listener) {
		AdvertSdkModel.refreshScore(context, listener);
	}

}
