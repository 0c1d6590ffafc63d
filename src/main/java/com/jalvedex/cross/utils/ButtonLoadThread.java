/*
 * Fills PanelManager slot 5 with the button image on a background thread. On a cache hit for the
 * key it decodes the stored bytes. Otherwise it fetches ServerConfig.HOST plus the key through
 * UrlFetcher with a ButtonImageCallback. Any exception is logged, and the panel listener and
 * delegate are never involved.
 */
package com.jalvedex.cross.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvedex.cross.internal.ServerConfig;
import com.jalvedex.cross.net.UrlFetcher;

final class ButtonLoadThread extends Thread {
    final PanelManager manager;
    final String key;
    final int index;

    ButtonLoadThread(PanelManager manager, String key) {
        super();
        this.manager = manager;
        this.key = key;
        index = 5;
    }

    @Override
    public final void run() {
        try {
            // The cache key is the relative key, which is the same key ButtonImageCallback stores
            // under.
            if (!manager.cache.contains(key)) {
                String message = "Panel button bitmap is not exist,send a request" + key + "index = " + index;
                UrlFetcher fetcher = new UrlFetcher(UrlHelper.toUrl(ServerConfig.HOST + key));
                fetcher.callback = new ButtonImageCallback(this);
                // run() is called directly, so the request blocks this thread rather than starting
                // another.
                fetcher.run();
            } else {
                String message = "panel bitmap is exist key = " + key + "index = " + index;
                byte[] byteBM = manager.cache.get(key);
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteBM, 0, byteBM.length);
                if (bitmap == null)
                    CrossUtils.logInfo("set Bitmap,bitmap is null");
                manager.panelBitmaps[index] = bitmap;
            }
        } catch (Exception e) {
            CrossUtils.logError(e, "downloadButton exception");
        }
    }
}
