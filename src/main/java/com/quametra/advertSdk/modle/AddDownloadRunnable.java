/*
 * Background task that starts one ad download. It removes any old file at the target path, starts
 * the progress notification through AdvertSdkModel, and then hands downloadInfo to the shared
 * DownloadManager with default options.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.sdk.download.core.AdLogger;
import com.sdk.download.core.DownloadManager;
import com.sdk.download.core.DownloadOptions;

import java.io.File;

/**
 * 添加下载任务
 */
final class AddDownloadRunnable implements Runnable {

	/** 广告信息 */
	private final AdWallInfo adInfo;
	
	/** 上下文 */
	private final Context context;
	
	/**
	 * 构造
	 * @param adInfo
	 * @param context
	 */
	AddDownloadRunnable(AdWallInfo adInfo, Context context) {
		this.adInfo = adInfo;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// The path joins saveDir and fileName directly, so saveDir must end with a separator.
			// Deleting first means the download begins with no file at that path.
			File file = new File(adInfo.downloadInfo.saveDir+adInfo.fileName); // 删除已存在的同名文件
			if (file.exists()) {
				file.delete();
			}
			// 启动通知栏
			AdvertSdkModel.startNotifyThread(context, adInfo);
			//启动下载
			DownloadManager.getInstance().addDownload(adInfo.downloadInfo, DownloadOptions.DEFAULT);
		} catch (Exception e) {
			// Any failure, including a null downloadInfo, is only logged, even if the notification
			// thread has already started.
			AdLogger.error("[Download]", "AdvertSdkModel->addDownloadThread addDownload err:"+e.toString());
			e.printStackTrace();
		}
	}

}
