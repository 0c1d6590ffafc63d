package com.quametra.advertSdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdvertSdkModel;

final class VerifyHandler extends Handler {
	final AdverCheckActivity activity;

	VerifyHandler(AdverCheckActivity ad) {
		activity = ad;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			break;
		case 11:
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			Toast.makeText(activity, "验证码获取失败，请点击换一张重新获取", 0).show();
			break;
		case 10:
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			activity.checkView.codeText.setText("   " + activity.params.get("code"));
			break;
		case 12:
			activity.checkView.pointsText.setText(new StringBuilder(String.valueOf(AdvertSdkModel.scoreToCurrency(AdConfig.score))).toString());
			break;
		case 13:
			activity.checkView.pointsText.setText(new StringBuilder(String.valueOf(AdvertSdkModel.scoreToCurrency(AdConfig.score))).toString());
			if (AdConfig.currencyName != null) {
				String str = "成功消费积分：".replaceAll("积分", AdConfig.currencyName);
				String str1 = "当前积分为：".replaceAll("积分", AdConfig.currencyName);
				Toast.makeText(AdverCheckActivity.instance,
						new StringBuilder(String.valueOf(str)).append(AdvertSdkModel.roundToCurrency(AdverCheckActivity.loadCount + AdConfig.pointsRemainder)).append(",")
								.append(str1).append(AdvertSdkModel.scoreToCurrency(AdConfig.score)).toString(), 0).show();
			} else {
				Toast.makeText(AdverCheckActivity.instance, "成功消费积分：" + AdverCheckActivity.loadCount + ",当前积分为：" + AdConfig.score, 0).show();
			}
			break;
		case 14:
			if (AdConfig.currencyName != null) {
				String str = "消费积分失败 ".replaceAll("积分", AdConfig.currencyName);
				String str1 = "当前积分为：".replaceAll("积分", AdConfig.currencyName);
				Toast.makeText(AdverCheckActivity.instance,
						new StringBuilder(String.valueOf(str)).append(",").append(str1).append(AdvertSdkModel.scoreToCurrency(AdConfig.score)).toString(), 0)
						.show();
			} else {
				Toast.makeText(AdverCheckActivity.instance, "消费积分失败 ,当前积分为：" + AdConfig.score, 0).show();
			}
			break;
		}
		super.handleMessage(paramMessage);
	}
}
