/*
 * Per-ad thread that owns the ad's status-bar notification, while finish() does the post-download
 * work. For a silent ad, run posts one fixed notification under the negative adId, showing either
 * an installed prompt or the score the install earns. For other ads it refreshes a progress
 * notification under the positive adId every 900 ms until notifyRunningFlag is cleared, then
 * cancels it. finish() stops that loop, sets state 3, runs chmod on files saved under /data/,
 * reports action 2 and starts installation. Both notifications attach a NOTIFY_DOWNLOADING_CANCEL
 * click broadcast and a NOTIFY_CANCEL delete broadcast, which MonitorEngine's receiver listens
 * for.
 */
package com.quametra.advertSdk.modle;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;

/**
 * 通知栏线程
 */
public final class NotifyThread extends Thread {

	/** 显示控制 */
	volatile boolean notifyRunningFlag = true;
	
	/** 通知栏对象 */
	Notification notification;
	
	/** 广告信息 */
	public AdWallInfo adWallInfo;
	
	/** 上下文*/
	private Context context;

	public NotifyThread(Context context, AdWallInfo adWallInfo) {
		this.context = context;
		this.adWallInfo = adWallInfo;
	}

	/**
	 * 下载完成后处理
	 */
	public final void finish() {
		try {
			notifyRunningFlag = false;
			// State 3 is required by ReceiveInstalledAppRunnable, which only matches downloaded
			// entries in that state to an installed package.
			if (adWallInfo.state != 3) {
				adWallInfo.state = 3;
			}
			
			//修改文件夹权限
			if (adWallInfo.downloadInfo.saveDir.contains("/data/")) {
			    // Under a /data/ save directory, both the folder and the file get mode 775 so that
			    // other processes can read them. Each failure is logged on its own and does not
			    // stop installation. exec is not waited on, so a chmod may still be running when
			    // installation starts.
			    String chmodDirCmd = "chmod 775 "+adWallInfo.downloadInfo.saveDir;
			    try {
			        Runtime.getRuntime().exec(chmodDirCmd);
			    } catch (Exception e) {
			        e.printStackTrace();
			        AdLogger.error("[Download]", chmodDirCmd+" error:" + e.toString());
			    }
			    // The file path is saveDir plus downloadInfo.fileName. AddDownloadRunnable builds
			    // its path from AdWallInfo.fileName instead.
			    String chmodFileCmd =  "chmod 775 "+adWallInfo.downloadInfo.saveDir+adWallInfo.downloadInfo.fileName;
			    try {
			        Runtime.getRuntime().exec(chmodFileCmd);
			    } catch (Exception e) {
			        e.printStackTrace();
			        AdLogger.error("[Download]", chmodFileCmd+" error:" + e.toString());
			    }
			}
			
			// The completion report is sent before installation starts. A failure anywhere in
			// finish is logged at info level only.
			AdvertSdkModel.sendMonitorAction(context, adWallInfo, 2, 0);
			//下载完成，开始安装
			AdvertSdkModel.installDownloadedAd(context, adWallInfo);
		} catch (Exception e) {
			AdLogger.info("[Download]", "NotifyThread finish err:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启下载状态显示
	 */
	@Override
	public final void run() {
		try {
			// 静默下载处理
			if (adWallInfo.silent) {
				notification = new Notification(android.R.drawable.stat_notify_more, adWallInfo.title, System.currentTimeMillis());
				notification.icon = android.R.drawable.star_big_on;
				//在点击通知后自动消失
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				// 点击通知时发送的广播
				Intent intent = new Intent("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL");
				Bundle b = new Bundle();
				// Negating the id keeps the silent notification separate from the progress
				// notification, which uses the positive id, and Math.abs fixes the sign even for a
				// negative adId. For example, adId 42 gives -42 here and 42 for progress.
				b.putInt("notify_downloading_id", -Math.abs(adWallInfo.adId));
				intent.putExtras(b);
				// Both PendingIntents use adId as the request code with FLAG_UPDATE_CURRENT, so a
				// later notification for the same ad replaces the earlier extras. The click and
				// delete intents have different actions, so they never overwrite each other.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, adWallInfo.adId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//处理通知栏提示显示信息
				String textLabel = "";
				if (adWallInfo.state == 5) {
					 textLabel = "程序已安装，请点击进入";
				} else {
					// 根据积分描述不同，显示相应的积分获取文字描述
					String scoreTitle ;
					// A label of "empty" in any case selects the default first-install wording.
					// Any other label is used as is, with 积分 replaced by the currency name when
					// one is set. For example, score 100, no currency and label "empty" give
					// "首次安装获得100积分". A null scoreLabel throws here, and the outer catch logs it,
					// so no notification is posted.
					if (adWallInfo.scoreLabel.equalsIgnoreCase("empty")) {
						if (AdConfig.currencyName != null) {
							// With a currency name set, the amount shown comes from
							// AdvertSdkModel.scoreToCurrency rather than the raw score.
							scoreTitle = "首次安装获得"+ AdvertSdkModel.scoreToCurrency(adWallInfo.score)+ AdConfig.currencyName;
						}else {
							scoreTitle = "首次安装获得"+ adWallInfo.score+ "积分";
						}
					} else {
						if (AdConfig.currencyName != null) {
							scoreTitle = adWallInfo.scoreLabel.replaceAll("积分", AdConfig.currencyName) + "获得"+ AdvertSdkModel.scoreToCurrency(adWallInfo.score) + AdConfig.currencyName;
						} else {
							scoreTitle = adWallInfo.scoreLabel + "获得"+ adWallInfo.score + "积分";
						}
					}
					textLabel = scoreTitle;
				}
				
				// 设置通知栏提示信息
				notification.setLatestEventInfo(context, adWallInfo.title, textLabel , pendingIntent);

				Intent clearIntent = new Intent("com.quametra.advertSdk.NOTIFY_CANCEL");
				Bundle bb = new Bundle();
				bb.putString("notify_clear", "notify_clear_all");
				bb.putInt("notify_clear_id", adWallInfo.adId);
				clearIntent.putExtras(bb);
				PendingIntent clearPendingIntent = PendingIntent.getBroadcast(context, adWallInfo.adId, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.deleteIntent = clearPendingIntent;
				// The silent notification is posted once with no loop, so it shows no progress and
				// run ends straight after. It stays until it is tapped (auto-cancel) or swiped
				// away.
				AdvertSdkModel.notificationManager.notify(-Math.abs(adWallInfo.adId), notification);
				
			} else {
				// 非静默下载(默认)
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				
				//flag设置为autocancel则在用户点击通知后自动清除通知
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				Intent intent = new Intent("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL");
				Bundle b = new Bundle();
				b.putInt("notify_downloading_id", Math.abs(adWallInfo.adId));
				intent.putExtras(b);
				PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, adWallInfo.adId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Intent clearIntent = new Intent("com.quametra.advertSdk.NOTIFY_CANCEL");
				Bundle bb = new Bundle();
				bb.putString("notify_clear", "notify_clear_all");
				bb.putInt("notify_clear_id", adWallInfo.adId);
				clearIntent.putExtras(bb);
				PendingIntent clearPendingIntent = PendingIntent.getBroadcast(context, adWallInfo.adId, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.deleteIntent = clearPendingIntent;
				
				// The do-while always sleeps and posts at least once, even if the flag is already
				// cleared. Each pass reads downloadInfo.downloadedSize again and formats it with
				// AdUtils.formatSizeMb.
				do {
					
					// 每900毫秒更新一次
					SystemClock.sleep(900L);
					
					//处理显示
					String textLabel = "正在下载,当前已下载"+ AdUtils.formatSizeMb(adWallInfo.downloadInfo.downloadedSize);
					// 设置下载中的提示信息
					notification.setLatestEventInfo(context, adWallInfo.title, textLabel, pendingIntentCancel);
					AdvertSdkModel.notificationManager.notify(Math.abs(adWallInfo.adId), notification);
				} while (notifyRunningFlag);
			}
		} catch (Exception e) {
			AdLogger.info("[Download]", "NotifyThread Loading err:" + e.toString());
			e.printStackTrace();
		}
		
		// Only the non-silent notification is cancelled, and only when the flag was cleared. If
		// the loop throws while the flag is still true, the progress notification stays showing.
		if (!notifyRunningFlag && !adWallInfo.silent) {
			// 取消通知
			AdvertSdkModel.notificationManager.cancel(Math.abs(adWallInfo.adId));
		}
	}

	
	@Override
	public final String toString() {
		return "NotifyThread [notifyRunningFlag=" + notifyRunningFlag
				+ ", notification=" + notification + "], adWallInfo title:"
				+ adWallInfo.title + " state:" + adWallInfo.state;
	}
}
