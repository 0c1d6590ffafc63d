/*
 * Fetches a captcha, stores it on the activity, and reports to the shared instance's handler:
 * message 10 on success, 11 when the result is null.
 */
package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class FetchCodeTask implements Runnable {
	final AdverCheckActivity activity;

	FetchCodeTask(AdverCheckActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.captcha = AdvertSdkModel.getCaptcha();
		if (activity.captcha != null) {
			AdverCheckActivity.instance.handler.sendEmptyMessage(10);
		} else {
			AdverCheckActivity.instance.handler.sendEmptyMessage(11);
		}
	}
}
