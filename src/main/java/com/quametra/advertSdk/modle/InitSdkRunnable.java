/*
 * Background SDK start-up that runs the steps in a fixed order. It marks the SDK initialised and
 * resets PushAdManager's push bookkeeping, then initialises the download engine with product and
 * channel tags. Next it loads preferences, and last it starts MonitorEngine with the caller's
 * callback. MonitorEngine.init comes last so that the download engine and preferences are set up
 * before its worker threads start.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;
import android.util.Log;

import com.sdk.download.core.DownloadManager;
import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;
import com.quametra.advertSdk.AdverCallback;
import com.quametra.advertSdk.net.AdDownloadCallback;

import org.json.JSONObject;

/**
 * 初始化sdk任务
 */
final class InitSdkRunnable implements Runnable {

	/** 上下文 */
	private final Context context;
	
	/** 回调 */
	private final AdverCallback listener;
	
	/**
	 * 构造函数
	 * @param context
	 * @param listener
	 */
	InitSdkRunnable(Context context, AdverCallback listener) {
		super();
		this.context = context;
		this.listener = listener;
	}



	@Override
	public final void run() {
		try {
			//SDK初始化为ture
			AdConfig.initialized = true;
			// Push bookkeeping restarts on every initialisation: not running, no last push time
			// and a count of zero.
			PushAdManager.running = false;
			PushAdManager.lastPushTime = 0L;
			PushAdManager.pushCount = 0;
			// The extInfo JSON gives DownloadManager.init the product id, channel, sub-channel and
			// a fixed oem value.
			JSONObject extInfo = new JSONObject();
			extInfo.put("product_id", AdConfig.productId);
			
			extInfo.put("channel", AdUtils.getPlatformTag());
			
			extInfo.put("sub_channel", AdUtils.getSubTag());
			
			extInfo.put("oem", "123");
			DownloadManager.getInstance().init(AdDownloadCallback.getInstance(),context,extInfo);
			
			//初始化Preferences
			AdUtils.initPreferences(context);
			
			//初始化监听引擎
			MonitorEngine.getInstance().init(context, listener);
		} catch (Exception e) {
			// An exception at any step skips the remaining steps, while AdConfig.initialized stays
			// true.
			Log.e("[AdSDK]", "initAdvertSDK err:" + e.toString());
		} 
	}
}
