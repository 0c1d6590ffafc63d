/*
 * Calls come from a loading thread, once for each panel index.
 */
package com.jalvedex.cross.banner;

/**
 * Told of each panel image as it loads (from a loading thread).
 */
public interface BannerListener {
    public void onPanelLoaded(int index);
}
