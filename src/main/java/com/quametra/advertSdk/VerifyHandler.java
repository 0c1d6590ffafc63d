/*
 * Handles the check activity's background results on the handler's thread. 10 and 11 end captcha
 * loading, 12 refreshes the points label, and 13 and 14 report a deduction. With
 * AdConfig.currencyName set, the word 积分 in each message is replaced by it, and scores are shown
 * through scoreToCurrency.
 */
package com.quametra.advertSdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class VerifyHandler extends Handler {
	final AdverCheckActivity activity;

	VerifyHandler(AdverCheckActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 11:
			// Dismissed only while still showing, so a dialog already closed is left alone.
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			Toast.makeText(activity, "验证码获取失败，请点击换一张重新获取", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			// The code is read with key "code" from the captcha that FetchCodeTask stored, and
			// padded with leading spaces.
			activity.checkView.codeText.setText("   " + activity.captcha.get("code"));
			break;
		case 12:
			// Reformats the current AdConfig.score; no new value is fetched here.
			activity.checkView.pointsText.setText(new StringBuilder(String.valueOf(AdvertSdkModel.scoreToCurrency(AdConfig.score))).toString());
			break;
		case 13:
			activity.checkView.pointsText.setText(new StringBuilder(String.valueOf(AdvertSdkModel.scoreToCurrency(AdConfig.score))).toString());
			if (AdConfig.currencyName != null) {
				String label = "成功消费积分：".replaceAll("积分", AdConfig.currencyName);
				String scoreLabel = "当前积分为：".replaceAll("积分", AdConfig.currencyName);
				// pointsRemainder, saved by SubmitClickListener, is added to cutScore before
				// roundToCurrency, so the split-off part shows in the reported amount.
				Toast.makeText(AdverCheckActivity.instance,
						new StringBuilder(String.valueOf(label)).append(AdvertSdkModel.roundToCurrency(AdverCheckActivity.cutScore + AdConfig.pointsRemainder)).append(",")
								.append(scoreLabel).append(AdvertSdkModel.scoreToCurrency(AdConfig.score)).toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AdverCheckActivity.instance, "成功消费积分：" + AdverCheckActivity.cutScore + ",当前积分为：" + AdConfig.score, Toast.LENGTH_SHORT).show();
			}
			break;
		case 14:
			if (AdConfig.currencyName != null) {
				String label = "消费积分失败 ".replaceAll("积分", AdConfig.currencyName);
				String scoreLabel = "当前积分为：".replaceAll("积分", AdConfig.currencyName);
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(AdverCheckActivity.instance,
						new StringBuilder(String.valueOf(label)).append(",").append(scoreLabel).append(AdvertSdkModel.scoreToCurrency(AdConfig.score)).toString(), 0)
						.show();
			} else {
				Toast.makeText(AdverCheckActivity.instance, "消费积分失败 ,当前积分为：" + AdConfig.score, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Every message, including unknown codes, also reaches the base Handler.
		super.handleMessage(msg);
	}
}
