package com.sdk.download.core;

/** Stand-in for the vendor download library (see DownloadManager): its constants. */
public final class DownloadConstants {
    public static final String TAG = "[Download]";
    /** notifyDownloadError's type when the transfer or the file failed. */
    public static final int ERROR_IO = 1;
}
