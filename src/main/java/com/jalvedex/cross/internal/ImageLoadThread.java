/*
 * Runs off the main thread so that neither the cache read nor the network fetch blocks the UI.
 * Both paths end by setting activity.pendingBitmap and posting an apply task to activity.handler.
 */
package com.jalvedex.cross.internal;

import android.graphics.BitmapFactory;

import com.jalvedex.cross.cache.ImageCache;
import com.jalvedex.cross.net.UrlFetcher;
import com.jalvedex.cross.utils.UrlHelper;

/**
 * Loads the full-screen ad's close icon from the cache, else from the server, into the activity's
 * pendingBitmap and has the activity's handler apply it.
 */
final class ImageLoadThread extends Thread {
    /** The close icon's path on the server, also its cache key. */
    static final String CLOSE_ICON = "/images/close.png";
    final FullADActivity activity;

    ImageLoadThread(FullADActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageCache cache = ImageCache.getInstance();
        // A cache hit skips the network entirely; ImageLoadCallback stores bytes under this key
        // only after they decode.
        if (cache.contains(CLOSE_ICON)) {
            byte[] bytes = cache.get(CLOSE_ICON);
            activity.pendingBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            activity.handler.post(new ApplyImageRunnable(this));
        } else {
            UrlFetcher fetcher = new UrlFetcher(UrlHelper.toUrl(ServerConfig.HOST + CLOSE_ICON));
            fetcher.callback = new ImageLoadCallback(this);
            // run is called directly rather than started, so the fetch and ImageLoadCallback's
            // handling take place on this thread.
            fetcher.run();
        }
    }
}
