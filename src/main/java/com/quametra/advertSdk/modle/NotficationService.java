/*
 * Short-lived service started with a "download" int extra that names an ad. It finds that ad's
 * NotifyThread in AdvertSdkModel.notifyThreads, cancels it, puts the ad back in the download queue
 * with addDownloadTask, and then stops itself.
 */
package com.quametra.advertSdk.modle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 处理下载通知的Service
 */
public class NotficationService extends Service {

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		//get extras from service 
		int adId = intent.getIntExtra("download", 0);
		//获取对应的广告信息
		NotifyThread notifyThread = AdvertSdkModel.notifyThreads.get(String.valueOf(adId));
		// A missing entry skips straight to stopping the service. This covers an adId of 0 when
		// the extra is absent and a thread that was already removed.
		AdWallInfo adWallInfo = notifyThread != null ? notifyThread.adWallInfo : null;
		if (adWallInfo != null) {
			// For state 0 the service waits up to 5 seconds for the cancel task to remove the map
			// entry, then queues the ad. The loop spins without sleeping on the thread running
			// onStartCommand. After 5 seconds it gives up without queuing.
			if (adWallInfo.state == 0) {
				AdvertSdkModel.cancelNotifyThread(adId);
				long startTime = System.currentTimeMillis();
				while (true) {
					if (AdvertSdkModel.notifyThreads.get(String.valueOf(adId)) == null) {
						AdvertSdkModel.addDownloadTask(this, adWallInfo, 1);
						break;
					}else {
						long passTime = System.currentTimeMillis() - startTime;
						if (passTime > 5000L) {
							break;
						}
					}
				}
			} else {
				// Other states queue the ad at once, without waiting for the cancel task to
				// finish.
				AdvertSdkModel.cancelNotifyThread(adId);
				//Joining the download queue
				AdvertSdkModel.addDownloadTask(this, adWallInfo, 1);
			}
		}
		this.stopService(intent);
		return super.onStartCommand(intent, flags, startId);
	}

}
