package com.quametra.advertSdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdWallInfo;
import com.quametra.advertSdk.modle.AdvertSdkModel;

final class AdverWallHandler extends Handler {
	final AdverWallActivity activity;

	AdverWallHandler(AdverWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			// Moves the fetched page into the shared adList and empties pendingList, so the same
			// entries are never appended twice. page then names the next page to fetch.
			AdverWallActivity.adList.addAll(this.activity.pendingList);
			this.activity.pendingList.clear();
			AdverWallActivity.page++;
			// Once page passes maxPage the footer is removed. For example, with maxPage 3, the
			// footer goes when page becomes 4 after page 3 has loaded.
			if ((AdConfig.maxPage < AdverWallActivity.page)
					&& (this.activity.wallView != null)) {
				this.activity.wallView.listView
						.removeFooterView(this.activity.footerView);
			}

			this.activity.adapter.notifyDataSetChanged();

			AdverWallActivity.loaded = false;

			break;
		case 16:
			// Repeat requests are ignored while a load is in flight, because loaded stays true
			// until a result code clears it.
			if (!AdverWallActivity.loaded) {
				AdverWallActivity.loaded = true;
				AdverWallActivity.loadNextPage(this.activity);
			}

			break;
		// Unlike codes 18 and 11, this case leaves loaded as it is.
		case 17:
			if (this.activity.wallView != null) {
				this.activity.wallView.listView
						.removeFooterView(this.activity.footerView);
				Toast.makeText(AdverWallActivity.instance, "加载更多失败",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 18:
			if (this.activity.wallView != null) {
				this.activity.wallView.listView
						.removeFooterView(this.activity.footerView);
				Toast.makeText(AdverWallActivity.instance, "加载广告墙成功，但暂无数据 !",
						Toast.LENGTH_SHORT).show();
			}
			AdverWallActivity.loaded = false;

			break;
		case 11:
			Toast.makeText(AdverWallActivity.instance, "加载广告墙失败，请重试...",
					Toast.LENGTH_SHORT).show();
			AdverWallActivity.loaded = false;
			// A failed first load closes the activity after the toast.
			AdverWallActivity.instance.finish();

			break;
		case 13:
			String error = msg.getData().getString(
					"msg");
			// A missing msg extra falls back to a default text. The unit word in the text is then
			// swapped for AdConfig.currencyName when one is set.
			if (error == null) {
				error = "与服务器连接超时或发生异常，请稍候重试打开";

			}

			if (AdConfig.currencyName != null) {
				error = error.replaceAll("积分", AdConfig.currencyName);

			}

			// These two exact messages are suppressed and show no toast.
			if ((!error.equals("非本平台下载"))
					&& (!error.equals("壳应用打开错误!"))) {
				if (AdConfig.currencyName != null) {
					Toast.makeText(
							AdverWallActivity.instance,
							new StringBuilder(String.valueOf("无法奖励积分： "
									.replaceAll("积分", AdConfig.currencyName)))
									.append(error).toString(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(AdverWallActivity.instance, "无法奖励积分： "
							+ error, Toast.LENGTH_LONG).show();
				}

			}

			break;

		case 12:
			int updateScore = msg.getData().getInt(
					"updateScore");
			int reissue = msg.getData().getInt("reissue");
			// awardedScore adds every update, including zero or negative ones, but only a positive
			// amount produces a toast.
			this.activity.awardedScore += updateScore;
			if (updateScore > 0) {
				String label = null;
				if (AdConfig.currencyName != null) {
					// With reissue == 1, one word of the label is replaced by another. With a
					// currency name set, both amounts pass through scoreToCurrency; otherwise the
					// raw integers are shown.
					if (reissue == 1) {
						label = "成功奖励积分："
								.replaceAll("积分", AdConfig.currencyName)
								.replaceAll("奖励", "补发");
					} else {
						label = "成功奖励积分："
								.replaceAll("积分", AdConfig.currencyName);
					}
					Toast.makeText(
							AdverWallActivity.instance,
							new StringBuilder(String.valueOf(label)).append(
									AdvertSdkModel.scoreToCurrency(updateScore))
									.append(",")
									.append("当前积分为："
											.replaceAll("积分",
													AdConfig.currencyName))
									.append(AdvertSdkModel
											.scoreToCurrency(AdConfig.score))
									.toString(), Toast.LENGTH_LONG).show();
				} else {
					if (reissue == 1) {
						label = "成功奖励积分："
								.replaceAll("奖励", "补发");
						Toast.makeText(
								AdverWallActivity.instance,
								label + updateScore + "," + "当前积分为："
										+ AdConfig.score, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								AdverWallActivity.instance,
								"成功奖励积分：" + updateScore + "," + "当前积分为："
										+ AdConfig.score, Toast.LENGTH_LONG).show();
					}
				}
			}

			// The hint text is refreshed only while the wall view exists and the total score is
			// not negative.
			if ((this.activity.wallView == null) || (AdConfig.score < 0))
				break;
			this.activity.wallView.hintView.setText(new StringBuilder(String
					.valueOf(AdvertSdkModel.scoreToCurrency(AdConfig.score)))
					.toString());

			break;

		// Codes 0, 1, 5 and 3 copy the message code into the matching entry's state. The adapter
		// is refreshed even when no entry has that id.
		case 0:
			// the id is narrowed to int before the lookup
			AdWallInfo adWallInfo = AdvertSdkModel
					.findAdWallInfoById((int) msg.getData().getLong("mId", 0L));
			if (adWallInfo != null) {
				adWallInfo.state = 0;
			}
			this.activity.adapter.notifyDataSetChanged();

			break;

		case 1:
			adWallInfo = AdvertSdkModel
					.findAdWallInfoById((int) msg.getData().getLong("mId", 0L));
			if (adWallInfo != null) {
				adWallInfo.state = 1;
			}
			this.activity.adapter.notifyDataSetChanged();

			break;

		case 5:
			adWallInfo = AdvertSdkModel
					.findAdWallInfoById((int) msg.getData().getLong("mId", 0L));
			if (adWallInfo != null) {
				adWallInfo.state = 5;
			}
			this.activity.adapter.notifyDataSetChanged();

			break;

		case 15:
			this.activity.adapter.notifyDataSetChanged();

			break;

		case 3:
			adWallInfo = AdvertSdkModel
					.findAdWallInfoById((int) msg.getData().getLong("mId", 0L));
			if (adWallInfo != null) {
				adWallInfo.state = 3;
				// A finished download also toasts the entry's title followed by a completion
				// suffix.
				Toast.makeText(
						AdverWallActivity.instance,
						new StringBuilder(String.valueOf(adWallInfo.title))
								.append("下载完成").toString(), Toast.LENGTH_SHORT)
						.show();
			}
			this.activity.adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}

		// Every code, unknown ones included, reaches the base Handler after the switch.
		super.handleMessage(msg);
	}
}
