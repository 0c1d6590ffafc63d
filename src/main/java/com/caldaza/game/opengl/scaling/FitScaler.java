/*
 * Wraps ScreenScaler.instance with the mode fixed: x and width values go through its width factor,
 * and y and height values through its height factor, both under FitScreen, while getScale and
 * scale use KeepRatio. It holds no factors of its own, so init and updateScale only refresh
 * ScreenScaler, and every result follows ScreenScaler's latest sizes.
 */
package com.caldaza.game.opengl.scaling;

/**
 * Positions and sizes from the 800x480 design space, each axis fitted to the screen.
 */
public final class FitScaler {
    public static final FitScaler instance = new FitScaler();

    private FitScaler() {
    }

    public void init() {
        updateScale();
    }

    public void updateScale() {
        ScreenScaler.instance.updateScale();
    }

    public float scaleX(float x) {
        return ScreenScaler.instance.scaleWidth(x, ScaleMode.FitScreen);
    }

    public float scaleY(float y) {
        return ScreenScaler.instance.scaleHeight(y, ScaleMode.FitScreen);
    }

    public float scaleWidth(float width) {
        return scaleX(width);
    }

    public float scaleHeight(float height) {
        return scaleY(height);
    }

    /**
     * getH gives the same result as scaleX, and getV gives the same result as scaleY.
     */
    public float getH(float x) {
        return scaleX(x);
    }

    public float getV(float y) {
        return scaleY(y);
    }

    /** One factor for both axes, e.g. for radii and textures drawn unstretched. */
    public float getScale(float value) {
        return ScreenScaler.instance.scaleWidth(value, ScaleMode.KeepRatio);
    }

    public float scale(float value) {
        return getScale(value);
    }
}
