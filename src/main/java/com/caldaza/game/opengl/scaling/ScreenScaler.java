/*
 * Keeps one x and one y factor from the design space to the current screen. Both factors are 1
 * until updateScale runs, and each query multiplies by one of them.
 */
package com.caldaza.game.opengl.scaling;

import com.caldaza.game.screen.ScreenSize;

/**
 * Maps sizes from the 800x480 design space to the screen, per ScaleMode.
 */
public final class ScreenScaler {
    public static final ScreenScaler instance = new ScreenScaler();

    public static final float DESIGN_WIDTH = 800f;
    public static final float DESIGN_HEIGHT = 480f;

    private float scaleX = 1f;
    private float scaleY = 1f;

    private ScreenScaler() {
    }

    public void init() {
        updateScale();
    }

    /**
     * ScreenSize keeps the long side as its height and the short side as its width.
     */
    public void updateScale() {
        scaleX = ScreenSize.current.getHeight() / DESIGN_WIDTH;
        scaleY = ScreenSize.current.getWidth() / DESIGN_HEIGHT;
    }

    public float scaleWidth(float width, ScaleMode mode) {
        // For example, on a 1280x720 screen scaleX is 1.6 and scaleY is 1.5, so 100 design units
        // become 160 pixels of FitScreen width and 150 pixels under KeepRatio.
        return width * (mode == ScaleMode.KeepRatio ? Math.min(scaleX, scaleY) : scaleX);
    }

    public float scaleHeight(float height, ScaleMode mode) {
        return height * (mode == ScaleMode.KeepRatio ? Math.min(scaleX, scaleY) : scaleY);
    }
}
