package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class PointConsumeTask implements Runnable {
	final SubmitClickListener submitListener;

	PointConsumeTask(SubmitClickListener s) {
		submitListener = s;
	}

	public final void run() {
		AdverCheckActivity.markConsumed(submitListener.activity);
		AdverCheckActivity.loadCount = AdvertSdkModel.cutScoreFromServer(AdverCheckActivity.instance, submitListener.activity.attempts,
				submitListener.activity.params, AdverCheckActivity.callback, submitListener.activity.checkView.codeInput.getText().toString().trim());
		if (AdverCheckActivity.loadCount > 0)
			AdverCheckActivity.instance.handler.sendEmptyMessage(13);
		else
			AdverCheckActivity.instance.handler.sendEmptyMessage(14);
	}
}
