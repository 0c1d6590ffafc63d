package com.quametra.advertSdk;

import android.view.View;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class SubmitClickListener implements View.OnClickListener {
	final AdverCheckActivity activity;

	SubmitClickListener(AdverCheckActivity ad) {
		activity = ad;
	}

	public final void onClick(View paramAnonymousView) {
		if ((activity.checkView.codeInput != null) && (activity.checkView.codeInput.getText().toString().trim().length() > 0)) {
			if (AdConfig.currencyName != null) {
				activity.attempts = AdvertSdkModel.currencyToScore(AdverCheckActivity.points);
				AdConfig.pointsRemainder = AdvertSdkModel.currencyToScoreRemainder(AdverCheckActivity.points);
			} else {
				activity.attempts = AdverCheckActivity.points;
				AdConfig.pointsRemainder = 0.0D;
			}
			if (activity.attempts > AdConfig.score) {
				if (AdConfig.currencyName != null) {
					Toast.makeText(activity, "消费积分大于当前积分，消费失败".replaceAll("积分", AdConfig.currencyName), 0).show();
				} else {
					Toast.makeText(activity, "消费积分大于当前积分，消费失败", 0).show();
				}
			} else {
				new Thread(new PointConsumeTask(this)).start();
			}
			activity.finish();
		} else {
			Toast.makeText(activity, "输入验证码错误，请重新输入", 0).show();
		}
	}
}
