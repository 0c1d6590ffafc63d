/*
 * Runs after a package is installed. It scans AdvertSdkModel.notifyThreads for downloaded ads
 * (state 3) whose packageName equals the installed one, ignoring case. The last match and the
 * match count go to AdvertSdkModel.launchInstalledApp. When that returns true, the task cancels
 * the ad's notification thread and sends a what=5 message with the adId under "mId" to
 * AdverWallActivity's handler.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.AdverWallActivity;

import java.util.Enumeration;

/**
 * 应用安装完成处理任务
 */
final class ReceiveInstalledAppRunnable implements Runnable {

    /** 包名 */
	private final String packageName;
	
	/** 上下文 */
	private final Context context;
	
	/**
	 * 构造
	 * @param packageName
	 * @param context
	 */
	ReceiveInstalledAppRunnable(String packageName, Context context) {
		this.packageName = packageName;
		this.context = context;
	}
	
	/**
	 * 执行
	 */
	@Override
	public final void run() {
		// Hashtable's own methods lock the table itself, so holding that lock keeps other threads'
		// get, put and remove calls out while the keys are enumerated.
		synchronized (AdvertSdkModel.notifyThreads) {
			try {
				AdWallInfo installedAd = new AdWallInfo();
				// installedAd starts as an empty AdWallInfo and is used only when something
				// matched. With two matches, the entry enumerated later wins and matchCount is 2.
				int matchCount = 0;
				//判断已下载的apk是否是刚安装的
				for (Enumeration<String> e = AdvertSdkModel.notifyThreads.keys(); e.hasMoreElements();) {
					NotifyThread notifyThread = AdvertSdkModel.notifyThreads.get(e.nextElement());
					//判断安装的包名和已下载完成的是否匹配
					AdWallInfo info = notifyThread.adWallInfo;
					// An entry with a null packageName throws here, which ends the whole scan
					// through the catch below.
					if (info.packageName.equalsIgnoreCase(packageName) && info.state == 3) {
						matchCount++;
						installedAd = info;
					}
				}
				if (matchCount > 0) {
					if (AdvertSdkModel.launchInstalledApp(context, installedAd, matchCount, 1)) {
						// Update success
						AdvertSdkModel.cancelNotifyThread(installedAd.adId);
						if (AdverWallActivity.instance != null) {
							Message msg = Message.obtain();
							msg.what = 5;
							Bundle bundle = new Bundle();
							bundle.putLong("mId", installedAd.adId);
							msg.setData(bundle);
							AdverWallActivity.instance.handler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e1) {
				AdLogger.error("[AdSDK]", "receiveInstalledApp packageName:" + packageName + " err:" + e1.toString());
				e1.printStackTrace();
			}
		}
	}

}
