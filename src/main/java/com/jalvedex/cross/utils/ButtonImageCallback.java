/*
 * Callback for ButtonLoadThread: decodes the downloaded bytes, stores the bitmap in the manager's
 * slot 5, and caches the raw bytes under the thread's key only when decoding succeeds. Failures
 * are only logged; neither the listener nor the finished delegate is told.
 */
package com.jalvedex.cross.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvedex.cross.net.UrlCallback;

import java.io.InputStream;
import java.net.URLConnection;

final class ButtonImageCallback implements UrlCallback {
    private ButtonLoadThread thread;

    ButtonImageCallback(ButtonLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailure(int statusCode) {
        CrossUtils.logInfo("image url connection failed statuscode = " + statusCode);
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
            // Written even when null, so a failed decode overwrites any earlier button bitmap.
            thread.manager.panelBitmaps[5] = bitmap;
            if (bitmap != null) {
                thread.manager.cache.put(thread.key, fileByte);
            }
        } catch (Exception e) {
            CrossUtils.logError(e, "write image to file failed!");
        }
    }
}
