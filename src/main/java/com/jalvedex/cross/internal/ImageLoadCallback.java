/*
 * Handles the network half of the close-icon load, which ImageLoadThread uses when the cache
 * misses. UrlFetcher calls onResponse or onFailure, and a decoded bitmap reaches the activity
 * through its pendingBitmap field and its handler.
 */
package com.jalvedex.cross.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvedex.cross.cache.ImageCache;
import com.jalvedex.cross.net.UrlCallback;
import com.jalvedex.cross.utils.CrossUtils;

import java.net.URLConnection;

/**
 * Takes the close icon from the server's answer: caches the bytes that decode and hands the
 * bitmap to the activity. A failure leaves the icon empty; back still closes the ad.
 */
final class ImageLoadCallback implements UrlCallback {
    final ImageLoadThread loader;

    ImageLoadCallback(ImageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(int statusCode) {
        CrossUtils.logInfo("close icon url connection failed statuscode = " + statusCode);
    }

    @Override
    public void onResponse(URLConnection conn) {
        try {
            byte[] bytes = CrossUtils.readAllBytes(CrossUtils.openDecompressedStream(conn));
            // decodeByteArray returns null for bytes that are not an image; such bytes are not
            // cached, but the null is still stored and posted.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                ImageCache.getInstance().put(ImageLoadThread.CLOSE_ICON, bytes);
            }
            loader.activity.pendingBitmap = bitmap;
            // This callback runs on the loader thread that called fetcher.run, so applying the
            // bitmap to the view is left to the activity's handler.
            loader.activity.handler.post(new ApplyImageTask(this));
        } catch (Exception e) {
            CrossUtils.logError(e, "failed to get the close icon from " + conn.getURL());
        }
    }
}
