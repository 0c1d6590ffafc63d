package com.quametra.advertSdk.modle;

import android.content.Context;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.AdConfig;

/**
 * 发送补充统计信息任务
 */
final class SendSupplementActionRunnable implements Runnable {

	
	/** 上下文 */
	private final Context context;
	
	/** jsonarry */
	private final String adjs;
	
	/**
	 * 构造
	 * @param adjs
	 * @param context
	 */
	SendSupplementActionRunnable(String adjs, Context context) {
		this.adjs = adjs;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			String logParams = "adjs=" + adjs + "&channel=" + AdConfig.channel;
			byte[] ByteFromServer = AdvertSdkModel.getByteFromServer(context, AdConfig.serverUrl + "adWall/supplementMonitor.do",
					logParams, 2);
			if (ByteFromServer == null) {
				AdLogger.info("[AdSDK]", "sendSupplementAction is failed ByteFromServer:" + "null ");
			} else {
				AdLogger.info("[AdSDK]", "sendSupplementAction is ok ByteFromServer:" + new String(ByteFromServer));
			}
		} catch (Exception e) {
			AdLogger.error("[AdSDK]", "Faild to get sendSupplementAction err:" + e.toString());
			e.printStackTrace();
		}
	}

}
