/*
 * Receives callbacks from the download core. It supplies the download log, logs errors and
 * progress, and hands a finished download's id to AdvertSdkModel.finishDownloadTask. One shared
 * instance is created on demand through getInstance.
 */
package com.quametra.advertSdk.net;

import com.sdk.download.core.AdLogger;
import com.sdk.download.core.DownloadConstants;
import com.sdk.download.core.DownloadListener;
import com.sdk.download.core.DownloadLog;
import com.sdk.download.core.model.DownloadInfo;
import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.modle.AdvertSdkModel;

public final class AdDownloadCallback implements DownloadListener {
	private static AdDownloadCallback instance = null;

	@Override
	public final DownloadLog createDownloadLog() {
		// Returns null when the DownloadLog constructor throws, because the exception is
		// swallowed.
		DownloadLog log = null;
		try {
			log = new DownloadLog("/YJFDownloads/.Log/",
					AdConfig.logKey);
		} catch (Exception e) {
		}
		return log;
	}

	@Override
	public final void notifyDownloadError(int errorType) {
		String info = "notifyDownloadError errorType:" + errorType;
		AdLogger.debug(DownloadConstants.TAG,
				info);
	}

	@Override
	public void onDownloadProgress(DownloadInfo downloadInfo) {
		// Only builds a debug line; progress never reaches the model.
		String info = downloadInfo.name
				+ ": downloaded " + downloadInfo.downloadedSize + " bytes "
				+ ",total is " + downloadInfo.totalBytes + " bytes. " + "rate:" + downloadInfo.rate + " bytes/second"
				+ ",Arate:" + downloadInfo.averageRate + " " + ",Percentage:"
				+ downloadInfo.percentage;
		AdLogger.debug(DownloadConstants.TAG,
				info);
	}

	@Override
	public void onDownloadFinished(DownloadInfo downloadInfo) {
		String info = "DownloadTask is finish,downloadInfo:"
				+ downloadInfo;
		AdLogger.debug(DownloadConstants.TAG,
				info);

		// Completion is the only callback here that changes SDK state.
		AdvertSdkModel.finishDownloadTask(downloadInfo.id);
	}

	public static AdDownloadCallback getInstance() {
		// The instance is created on the first call, and later calls return the same object.
		if (instance == null) {
			instance = new AdDownloadCallback();
		}
		return instance;
	}
}
