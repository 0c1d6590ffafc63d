package com.sdk.download.core.model;

import java.io.Serializable;

/**
 * Stand-in for the vendor download library (see com.sdk.download.core.DownloadManager): one
 * download, filled in by its user (url, folder, file name, id, name) and updated by the library
 * while it runs.
 */
public final class DownloadInfo implements Serializable {
    public String url;
    public String saveDir;
    public String fileName;
    public String id;
    public String name;
    public long downloadedSize;
    public long totalBytes;
    /** Bytes a second over the last interval and over the whole download. */
    public long rate;
    public long averageRate;
    /** 0 to 1. */
    public double percentage;

    @Override
    public String toString() {
        return "DownloadInfo [id=" + id + ", url=" + url + ", file=" + saveDir + fileName + ", downloaded="
            + downloadedSize + "/" + totalBytes + "]";
    }
}
