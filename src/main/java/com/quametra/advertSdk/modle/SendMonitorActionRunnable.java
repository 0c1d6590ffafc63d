/*
 * Background task that reports one ad event to the server. It builds a form-style parameter string
 * from AdConfig identifiers, the ad's id and adId, the action flag and osc, then sends it to
 * adWall/monitor.do through AdvertSdkModel.getByteFromServer. The reply is only logged.
 * NotifyThread.finish calls it with action 2 and osc 0.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.AdConfig;

/**
 * 发送统计信息任务
 */
final class SendMonitorActionRunnable implements Runnable {

	/** 广告信息 */
	private final AdWallInfo adInfo;
	
	/** 上下文 */
	private final Context context;
	
	/** 动作标志 */
	private final int actionFlag;
	
	/** 上报的osc参数 **/
	private final int osc;
	
	/**
	 * 构造
	 * @param adInfo
	 * @param actionFlag
	 * @param osc
	 * @param context
	 */
	SendMonitorActionRunnable(AdWallInfo adInfo, int actionFlag, int osc, Context context) {
		this.adInfo = adInfo;
		this.actionFlag = actionFlag;
		this.osc = osc;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// advId takes the record id and adId the ad id. For example, id 3, adId 42, action 2
			// and osc 0 give "...&advId=3&adId=42&...&ac=2&...&osc=0".
			String logParams = "uuid=" + AdConfig.uuid + "&advId="
					+ adInfo.id + "&adId=" + adInfo.adId
					+ "&sid=" + AdConfig.sid + "&ac=" + actionFlag
					+ "&channel=" + AdConfig.channel + "&osc=" + osc;
			// The final 4 is passed unchanged to getByteFromServer, whereas the supplement report
			// passes 2.
			byte[] response = AdvertSdkModel.getByteFromServer(context, AdConfig.serverUrl + "adWall/monitor.do",
					logParams, 4);
			// A null reply is logged as a failure and not retried. A non-null reply is decoded
			// with the platform default charset for the log.
			if (response == null) {
				AdLogger.info("[AdSDK]", "sendMonitorAction is failed  action_flag:" + actionFlag
						+ " ByteFromServer:" + "null ");
			} else {
				AdLogger.info("[AdSDK]", "sendMonitorAction is ok  action_flag:" + actionFlag
						+ " ByteFromServer:" + new String(response));
			}
		} catch (Exception e) {
			AdLogger.error("[AdSDK]", "Faild to get sendMonitorAction action_flag:" + actionFlag
					+ " err:" + e.toString());
			e.printStackTrace();
		}
	}

}
