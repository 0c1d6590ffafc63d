package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class FetchCodeTask implements Runnable {
	final AdverCheckActivity activity;

	FetchCodeTask(AdverCheckActivity ad) {
		activity = ad;
	}

	public final void run() {
		activity.params = AdvertSdkModel.getCaptcha();
		if (activity.params != null) {
			AdverCheckActivity.instance.handler.sendEmptyMessage(10);
		} else {
			AdverCheckActivity.instance.handler.sendEmptyMessage(11);
		}
	}
}
