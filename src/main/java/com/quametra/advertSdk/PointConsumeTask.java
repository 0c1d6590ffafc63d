/*
 * Marks the activity consumed, then asks the server to deduct its amount using its captcha,
 * callback and the trimmed typed code. The result goes into the static cutScore. The handler gets
 * 13 if cutScore is positive, otherwise 14.
 */
package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class PointConsumeTask implements Runnable {
	final SubmitClickListener submitListener;

	PointConsumeTask(SubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	public final void run() {
		AdverCheckActivity.markConsumed(submitListener.activity);
		AdverCheckActivity.cutScore = AdvertSdkModel.cutScoreFromServer(AdverCheckActivity.instance, submitListener.activity.amount,
				submitListener.activity.captcha, AdverCheckActivity.callback, submitListener.activity.checkView.codeInput.getText().toString().trim());
		if (AdverCheckActivity.cutScore > 0)
			AdverCheckActivity.instance.handler.sendEmptyMessage(13);
		else
			AdverCheckActivity.instance.handler.sendEmptyMessage(14);
	}
}
