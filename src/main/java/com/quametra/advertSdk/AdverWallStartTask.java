/*
 * Runnable that asks AdvertSdkModel for the current score through the activity's static instance.
 */
package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class AdverWallStartTask implements Runnable {
	final AdverWallActivity activity;

	AdverWallStartTask(AdverWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AdvertSdkModel.getScore(AdverWallActivity.instance);
	}
}
