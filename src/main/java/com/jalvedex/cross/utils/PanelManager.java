/*
 * A process-wide singleton that holds the panel state shared by the loader threads. This state
 * includes six bitmap slots (0 to 4 for panels, 5 for the button), the panel JSON, the image
 * cache, and the listener and finished delegate, each cleared after it fires. loadPanels starts
 * one PanelLoadThread per panel, and downloadButton starts one ButtonLoadThread. The threads read
 * the listener and delegate as they finish, so both must be set first to receive every report.
 */
package com.jalvedex.cross.utils;

import android.graphics.Bitmap;

import com.jalvedex.cross.banner.BannerListener;
import com.jalvedex.cross.cache.ImageCache;
import com.jalvedex.cross.promotion.CrossPromotion;

import org.json.JSONObject;

public final class PanelManager {
    /**
     * The completion check covers only indexes 0 to 4; index 5 holds the button and never counts
     * toward completion.
     */
    Bitmap panelBitmaps[] = { null, null, null, null, null, null };
    JSONObject[] panels = null;
    ImageCache cache = null;
    BannerListener listener = null;
    CrossPromotion.PanelFinishedDelegate finishedDelegate = null;
    private static PanelManager instance = null;

    private PanelManager() {
        cache = ImageCache.getInstance();
    }

    public static PanelManager getInstance() {
        if (instance == null) {
            instance = new PanelManager();
        }
        return instance;
    }

    public final void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public final void setFinishedDelegate(CrossPromotion.PanelFinishedDelegate delegate) {
        finishedDelegate = delegate;
    }

    public final void loadPanels(JSONObject[] array) {
        panels = array;

        for (int i = 0; i < array.length; i++) {
            new PanelLoadThread(this, i).start();
        }
    }

    public final void downloadButton(String url) {
        new ButtonLoadThread(this, url).start();
    }

    public final Bitmap[] getBitmaps() {
        // Returns the live array, so callers see slots change as threads fill them.
        return panelBitmaps;
    }

    public final JSONObject[] getPanels() {
        return panels;
    }
}
