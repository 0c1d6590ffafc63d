/*
 * Background task that takes down one ad's notification. It looks up the NotifyThread by adId in
 * AdvertSdkModel.notifyThreads and clears its run flag, then reports the ad's state to
 * AdverWallActivity's handler when that screen exists. Last, it removes the map entry. Keys are
 * the decimal string of adId, which is the same key NotficationService and the install task use.
 */
package com.quametra.advertSdk.modle;

import android.os.Bundle;
import android.os.Message;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.AdverWallActivity;

/**
 * 取消通知栏progress任务
 */
final class NotifyCancelRunnable implements Runnable {
	
	/** 广告ID */
	private final int adId;
	
	/**
	 * 构造
	 * @param adId
	 */
	NotifyCancelRunnable(int adId) {
		this.adId = adId;
	}

	@Override
	public final void run() {
		try {
			// 根据key获取后台通知线程并停止
			NotifyThread notifyThread = AdvertSdkModel.notifyThreads.get(String.valueOf(adId));
			if (notifyThread != null) {
				AdLogger.info("[AdSDK]", "notifyCancle thread:" + notifyThread.toString());
				// Clearing the volatile flag ends NotifyThread's loop after its current 900 ms
				// sleep, and its run then cancels the non-silent notification.
				notifyThread.notifyRunningFlag = false;
				//判断下载界面是否被初始化
				if (AdverWallActivity.instance != null) {
					if (notifyThread.adWallInfo.state == 3) {
						Message msg = Message.obtain();
						msg.what = 3;
						Bundle bundle = new Bundle();
						bundle.putLong("mId", adId);
						msg.setData(bundle);
						AdverWallActivity.instance.handler.sendMessage(msg);
					}

					if (notifyThread.adWallInfo.state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						Bundle bundle = new Bundle();
						bundle.putLong("mId", adId);
						msg.setData(bundle);
						AdverWallActivity.instance.handler.sendMessage(msg);
					}
				}
				// A non-silent entry in state 1 has its download deleted. While the activity
				// exists, its state is reset to 0 and a what=0 message is sent. This is the only
				// message for it, because state 1 matched neither check above.
				if (!notifyThread.adWallInfo.silent && notifyThread.adWallInfo.state == 1) {
					AdvertSdkModel.deleteDownloadTask(notifyThread.adWallInfo.downloadInfo);
					if (AdverWallActivity.instance != null) {
						// 改变列表中数据状态为初始状态
						notifyThread.adWallInfo.state = 0;
						Message msg = Message.obtain();
						msg.what = 0;
						Bundle bundle = new Bundle();
						bundle.putLong("mId", adId);
						msg.setData(bundle);
						AdverWallActivity.instance.handler.sendMessage(msg);
					}
				}
				// The entry is removed last, and NotficationService polls for this removal before
				// queuing the ad again.
				AdvertSdkModel.notifyThreads.remove(String.valueOf(adId));
			}
		} catch (Exception e) {
			AdLogger.error("[AdSDK]", "notifyCancle err:" + e.toString());
			e.printStackTrace();
		}
	}

}
