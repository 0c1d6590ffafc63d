/*
 * Hands the static AdverCheckActivity instance to AdvertSdkModel.getScore.
 */
package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class InitPointsTask implements Runnable {
	final AdverCheckActivity activity;

	InitPointsTask(AdverCheckActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		AdvertSdkModel.getScore(AdverCheckActivity.instance);
	}
}
