package com.sdk.download.core;

/** Stand-in for the vendor download library (see DownloadManager): the options of one download. */
public final class DownloadOptions {
    public static final DownloadOptions DEFAULT = new DownloadOptions();
}
