/*
 * Polls the ad database once per second for a STATUS '0' record of one ad. When one is found, it
 * asks the server to add score through AdvertSdkModel.addScoreFromServer and ends. It stops at
 * once when AdConfig.initialized is false and gives up after 5 minutes. While offline it sleeps 10
 * minutes between checks.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;

import java.util.List;

/**
 * 静默下载线程
 */
public final class PendingDownloadThread extends Thread {
	
	/** context */
	private Context context;
	
	/** id */
	private String adId;
	
	/** 是否完成 */
	private boolean finished;
	
	/** 间隔 */
	private long interval; // check pending list interval
	
	/** 开始时间 */
	private long startTime; 
	
	/** 超时时间 */
	private final long timeout = 300 * 1000; // timeout 5 minutes
	
	/**
	 * 构造函数
	 * @param context
	 * @param adId
	 */
	public PendingDownloadThread(Context context, String adId) {
		this.context = context;
		this.adId = adId;
		this.finished = false;
		this.interval = 1000;
		this.startTime = System.currentTimeMillis();
	}
	
	/**
	 * 线程运行
	 */
	@Override
	public final void run() {
		while (!finished) {
			
			//SDK未初始化则结束
			if (!AdConfig.initialized) {
				finished = true;
				break;
			}
			
			//判断网络是否存在
			if (AdUtils.isNetworkAvailable(context)) {
				
				//判断时间是否超时
				long actualTime = System.currentTimeMillis();
				// startTime is fixed at construction, so offline time also counts toward the
				// timeout. A timed-out pass still sleeps and queries once more before the loop
				// exits. For example, a check at 301000 ms sets finished, makes one last query and
				// stops.
				if (actualTime - startTime > timeout) {
					finished = true;
				}
				
				try { 
					this.sleep(interval); // sleep 1 second
					
					//查询此广告的数据库信息
					List pendingList = AdvertSdkModel.queryAdRecords(context, "AD_ID = '" + adId + "' AND STATUS = '0'");
					if (pendingList != null && pendingList.size() > 0) {
						for (int i = 0; i < pendingList.size(); i++) {
							String[] adInfo = (String[]) pendingList.get(i);
							AdWallInfo adObj = new AdWallInfo();
							adObj.id = -1;
							adObj.score = -1;
							adObj.adId = Integer.parseInt(adInfo[2]);
							AdvertSdkModel.addScoreFromServer(context, adObj, 1, 2);
						}
						// The thread stops after reporting every matching row once.
						finished = true;
					}
					continue;
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
			}
			// An interrupt during the offline sleep is only logged, and the loop checks again at
			// once.
			try {
				//网络不存在则线程睡眠 10分钟
				this.sleep(600 * 1000); // sleep 10 minutes
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
