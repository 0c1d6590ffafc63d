package com.sdk.download.core;

import android.content.Context;

import com.sdk.download.core.model.DownloadInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stand-in for the vendor download library that the quametra SDK uses (no registry serves it).
 * Each download runs on its own thread: the url is streamed into saveDir + fileName, the sizes and
 * rates are kept up to date, and the listener hears the progress, the end or the error.
 */
public final class DownloadManager {
    private static DownloadManager instance;
    private DownloadListener listener;
    private final Set<DownloadInfo> cancelled = Collections.synchronizedSet(
        Collections.newSetFromMap(new IdentityHashMap<DownloadInfo, Boolean>()));

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The extra information (product, channel) named the vendor's statistics; nothing reads it here. */
    public void init(DownloadListener listener, Context context, JSONObject extInfo) {
        this.listener = listener;
    }

    public void addDownload(final DownloadInfo info, DownloadOptions options) {
        cancelled.remove(info);
        new Thread(new Runnable() {
            public void run() {
                download(info);
            }
        }, "download " + info.id).start();
    }

    /** Stops a running download; its partial file is deleted. */
    public void deleteDownload(DownloadInfo info) {
        cancelled.add(info);
    }

    private void download(DownloadInfo info) {
        DownloadLog log = listener.createDownloadLog();
        File file = new File(info.saveDir, info.fileName);
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            info.totalBytes = connection.getContentLengthLong();
            info.downloadedSize = 0;
            long start = System.currentTimeMillis();
            long last = start;
            long lastSize = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    if (cancelled.remove(info)) {
                        throw new InterruptedIOException();
                    }
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= 500) {
                        info.rate = (info.downloadedSize - lastSize) * 1000 / (now - last);
                        report(info, now - start);
                        last = now;
                        lastSize = info.downloadedSize;
                    }
                }
            }
            info.totalBytes = info.downloadedSize;
            report(info, System.currentTimeMillis() - start);
            if (log != null) {
                log.write("finished " + info);
            }
            listener.onDownloadFinished(info);
        } catch (InterruptedIOException e) {
            file.delete();
            if (log != null) {
                log.write("cancelled " + info);
            }
        } catch (IOException e) {
            file.delete();
            if (log != null) {
                log.write("failed " + info + ": " + e);
            }
            listener.notifyDownloadError(DownloadConstants.ERROR_IO);
        }
    }

    private void report(DownloadInfo info, long elapsed) {
        info.averageRate = info.downloadedSize * 1000 / Math.max(1, elapsed);
        info.percentage = info.totalBytes > 0 ? (double) info.downloadedSize / info.totalBytes : 0;
        listener.onDownloadProgress(info);
    }
}
