/*
 * Loads the bitmap for one panel index on a background thread. The panel JSON's url serves as the
 * cache key. On a miss it synchronously fetches the url plus UrlHelper's suffix with a
 * PanelImageCallback. On a hit it decodes the cached bytes here, then runs the same listener
 * notification and five-slot completion check under the manager's lock. Exceptions report false to
 * the finished delegate.
 */
package com.jalvedex.cross.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvedex.cross.net.UrlFetcher;

final class PanelLoadThread extends Thread {
    final PanelManager manager;
    final int index;

    PanelLoadThread(PanelManager manager, int index) {
        super();
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            String url = CrossUtils.optString(manager.panels[index], "url", null);
            String finalUrl = url + UrlHelper.getSuffix();
            // The cache is checked with the bare url while the fetch uses the suffixed one,
            // matching the key that PanelImageCallback stores under.
            if (!manager.cache.contains(url)) {
                String message = "Panel Image file in cache is not exist,start a request key = " + url + "index = " + index;
                UrlFetcher fetcher = new UrlFetcher(UrlHelper.toUrl(finalUrl));
                fetcher.callback = new PanelImageCallback(this, url);
                fetcher.run();
            } else {
                String key = url;
                String message = "Pane image file in cache is  exist key = " + key + "index = " + index;
                byte[] byteBM = manager.cache.get(key);
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteBM, 0, byteBM.length);
                if (bitmap == null)
                    CrossUtils.logInfo("set Bitmap,bitmap is null");
                // Stored before taking the lock, so the completion scan below already counts this
                // slot.
                manager.panelBitmaps[index] = bitmap;
                synchronized (manager) {
                    if (manager.listener != null)
                        manager.listener.onPanelLoaded(index);
                    // loading is finished once the first five slots hold a bitmap
                    int findex;
                    // The completion scan counts leading non-null slots among 0 to 4. Whichever
                    // thread fills the last gap sees 5 and fires the delegate.
                    for (findex = 0; findex < manager.panelBitmaps.length - 1; findex++) {
                        if (manager.panelBitmaps[findex] == null)
                            break;
                    }
                    if (findex >= 5) {
                        if (manager.finishedDelegate != null) {
                            manager.finishedDelegate.finished(true);
                            manager.finishedDelegate = null;
                        }
                        manager.listener = null;
                    }
                }
            }
        } catch (Exception e) {
            if (manager.finishedDelegate != null) {
                manager.finishedDelegate.finished(false);
                manager.finishedDelegate = null;
            }
            CrossUtils.logError(e, "downloadImage exception");
        }
    }
}
