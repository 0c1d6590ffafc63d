/*
 * Callback for one PanelLoadThread: decodes the download into that thread's slot and tells the
 * listener the slot loaded. Once slots 0 to 4 are all filled, it fires the finished delegate with
 * true and drops the listener. Errors fire the delegate with false. Both are fields of the shared
 * PanelManager and are cleared after use, so each fires once. Bytes that decode are cached under
 * the key without UrlHelper's suffix.
 */
package com.jalvedex.cross.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvedex.cross.net.UrlCallback;

import java.io.InputStream;
import java.net.URLConnection;

final class PanelImageCallback implements UrlCallback {
    private String key;
    private PanelLoadThread thread;

    PanelImageCallback(PanelLoadThread thread, String key) {
        this.thread = thread;
        this.key = key;
    }

    @Override
    public void onFailure(int statusCode) {
        // One failing panel ends the whole load as failed; later successes find the delegate null
        // and cannot report true.
        if (thread.manager.finishedDelegate != null) {
            thread.manager.finishedDelegate.finished(false);
            thread.manager.finishedDelegate = null;
        }
        CrossUtils.logInfo("Panel image url connection failed statuscode = " + statusCode);
    }

    @Override
    public void onResponse(URLConnection conn) {
        try {
            InputStream is = CrossUtils.openDecompressedStream(conn);
            byte[] fileByte = CrossUtils.readAllBytes(is);
            is.close();
            Bitmap bitmap = BitmapFactory.decodeByteArray(fileByte, 0, fileByte.length);
            if (bitmap == null)
                CrossUtils.logInfo("set Bitmap,bitmap is null");
            thread.manager.panelBitmaps[thread.index] = bitmap;
            // Panel threads finish concurrently; locking the manager makes the listener call, the
            // slot scan and the delegate clearing one step, so the success report fires once.
            synchronized (thread.manager) {
                if (thread.manager.listener != null)
                    thread.manager.listener.onPanelLoaded(thread.index);
                // loading is finished once the first five slots hold a bitmap
                int findex;
                // Scans slots 0 to 4 (length 6 minus the button slot) and stops at the first null,
                // so findex reaches 5 only when all five hold bitmaps. If slots 0, 1 and 3 are
                // filled, it stops at 2.
                for (findex = 0; findex < thread.manager.panelBitmaps.length - 1; findex++) {
                    if (thread.manager.panelBitmaps[findex] == null)
                        break;
                }
                if (findex >= 5) {
                    if (thread.manager.finishedDelegate != null) {
                        thread.manager.finishedDelegate.finished(true);
                        thread.manager.finishedDelegate = null;
                    }
                    thread.manager.listener = null;
                }
            }
            // Only decodable bytes are cached, so a bad download is fetched again next time.
            if (bitmap != null) {
                thread.manager.cache.put(key, fileByte);
            }
        } catch (Exception e) {
            if (thread.manager.finishedDelegate != null) {
                thread.manager.finishedDelegate.finished(false);
                thread.manager.finishedDelegate = null;
            }
            CrossUtils.logError(e, "Panel Image" + "failed to get image from connection url = " + conn.getURL());
        }
    }
}
