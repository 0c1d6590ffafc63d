/*
 * Sends a batch of reports, passed in as a single string, to adWall/supplementMonitor.do along
 * with the channel through AdvertSdkModel.getByteFromServer. The reply or failure is only logged,
 * and nothing is retried or returned.
 */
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
	private final String reports;
	
	/**
	 * 构造
	 * @param reports
	 * @param context
	 */
	SendSupplementActionRunnable(String reports, Context context) {
		this.reports = reports;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// reports is inserted unchanged as the adjs value, so the caller must supply it
			// already in the form the server reads.
			String logParams = "adjs=" + reports + "&channel=" + AdConfig.channel;
			byte[] response = AdvertSdkModel.getByteFromServer(context, AdConfig.serverUrl + "adWall/supplementMonitor.do",
					logParams, 2);
			if (response == null) {
				AdLogger.info("[AdSDK]", "sendSupplementAction is failed ByteFromServer:" + "null ");
			} else {
				AdLogger.info("[AdSDK]", "sendSupplementAction is ok ByteFromServer:" + new String(response));
			}
		} catch (Exception e) {
			AdLogger.error("[AdSDK]", "Faild to get sendSupplementAction err:" + e.toString());
			e.printStackTrace();
		}
	}

}
