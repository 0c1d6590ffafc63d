/*
 * Handles submit. With a non-empty code it works out the amount to deduct. It shows a toast if the
 * amount exceeds AdConfig.score, and otherwise starts PointConsumeTask on a new thread.
 */
package com.quametra.advertSdk;

import android.view.View;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class SubmitClickListener implements View.OnClickListener {
	final AdverCheckActivity activity;

	SubmitClickListener(AdverCheckActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// A null input view counts the same as an empty code.
		if ((activity.checkView.codeInput != null) && (activity.checkView.codeInput.getText().toString().trim().length() > 0)) {
			if (AdConfig.currencyName != null) {
				// With a currency name, points are split into a whole score amount and a
				// remainder, which VerifyHandler later adds back. Without one, the amount equals
				// the points and the remainder is zero.
				activity.amount = AdvertSdkModel.currencyToScore(AdverCheckActivity.points);
				AdConfig.pointsRemainder = AdvertSdkModel.currencyToScoreRemainder(AdverCheckActivity.points);
			} else {
				activity.amount = AdverCheckActivity.points;
				AdConfig.pointsRemainder = 0.0D;
			}
			if (activity.amount > AdConfig.score) {
				if (AdConfig.currencyName != null) {
					Toast.makeText(activity, "消费积分大于当前积分，消费失败".replaceAll("积分", AdConfig.currencyName), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "消费积分大于当前积分，消费失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				new Thread(new PointConsumeTask(this)).start();
			}
			// Once a code was typed, the activity finishes whether or not the deduction started.
			// An empty code keeps it open with the error toast.
			activity.finish();
		} else {
			Toast.makeText(activity, "输入验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}
}
