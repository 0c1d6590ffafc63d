/*
 * Hands the publisher's show and hide calls to the UI thread with runOnUiThread, because callers
 * run on the GL thread.
 */
package com.caldaza.hunter;

import com.mg.publish.PublishManager;

/**
 * Shows and hides the publisher's banner view from the GL thread. Nothing shows once ads were
 * turned off by a purchase.
 */
public final class AdBanner {
    /** pos: 0 over the pause menu, 1 on the research and equipment screens. */
    public static void showAt(final int pos) {
        if (!GameState.adEnabled) {
            return;
        }
        // The publisher's view is touched only on the UI thread, so the call is posted there.
        GameActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                PublishManager.getInstance().showCurrentView();
            }
        });
    }

    public static void hide() {
        // hide has no adEnabled check, so it can take down a banner even after ads were turned
        // off.
        GameActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                PublishManager.getInstance().hideCurrentView();
            }
        });
    }
}
