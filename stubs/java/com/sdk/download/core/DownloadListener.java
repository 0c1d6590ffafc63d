package com.sdk.download.core;

import com.sdk.download.core.model.DownloadInfo;

/** Stand-in for the vendor download library (see DownloadManager): what it reports to its user. */
public interface DownloadListener {
    DownloadLog createDownloadLog();

    void notifyDownloadError(int errorType);

    void onDownloadProgress(DownloadInfo downloadInfo);

    void onDownloadFinished(DownloadInfo downloadInfo);
}
