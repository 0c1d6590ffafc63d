package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class InitPointsTask implements Runnable {
	final AdverCheckActivity activity;

	InitPointsTask(AdverCheckActivity paramAdverCheckActivity) {
		activity = paramAdverCheckActivity;
	}

	public final void run() {
		AdvertSdkModel.getScore(AdverCheckActivity.instance);
	}
}
