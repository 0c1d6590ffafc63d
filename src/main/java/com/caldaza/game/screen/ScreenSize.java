/*
 * Holds screen dimensions as named preset sizes plus one current size, with an equality test that
 * ignores orientation, so a landscape and a portrait pair with the same sides match. isSupported
 * builds current from the display and checks it against UNSUPPORTED_SIZES. updateSize later
 * changes a size in place and asks both scalers to recompute when either side differs.
 */
package com.caldaza.game.screen;

import com.caldaza.game.opengl.scaling.FitScaler;
import com.caldaza.game.opengl.scaling.ScreenScaler;

public final class ScreenSize {
    public static final ScreenSize SIZE_320X480 = new ScreenSize(320, 480);
    public static final ScreenSize SIZE_240X320 = new ScreenSize(240, 320);
    public static final ScreenSize SIZE_240X400 = new ScreenSize(240, 400);
    public static final ScreenSize SIZE_480X800 = new ScreenSize(480, 800);
    public static final ScreenSize SIZE_480X854 = new ScreenSize(480, 854);
    public static final ScreenSize SIZE_600X1024 = new ScreenSize(600, 1024);
    public static final ScreenSize SIZE_800X1200 = new ScreenSize(800, 1200);
    public static final ScreenSize SIZE_240X432 = new ScreenSize(240, 432);
    /**
     * Checked by isSupported; while this array is empty the loop body never runs, so every size is
     * reported as supported.
     */
    public static final ScreenSize[] UNSUPPORTED_SIZES = new ScreenSize[]{};

    public static ScreenSize current;

    public static boolean isSupported(int screenWidth, int screenHeight) {
        // The landscape flag swaps the sides, so a display 800 wide by 480 high is stored as width
        // 480 and height 800.
        current = new ScreenSize(screenWidth, screenHeight, true);
        for (ScreenSize screenSize : ScreenSize.UNSUPPORTED_SIZES) {
            if (screenSize.equals(current)) {
                return false;
            }
        }

        return true;
    }

    private int width;
    private int height;

    private ScreenSize(int width, int height) {
        this(width, height, false);
    }

    private ScreenSize(int w, int h, boolean landscape) {
        if (!landscape) {
            this.height = h;
            this.width = w;
        } else {
            this.height = w;
            this.width = h;
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Takes height before width, the reverse of isSupported. The scalers are updated only when at
     * least one side really changed, and the return value says whether that happened.
     */
    public final boolean updateSize(int screenHeight, int screenWidth) {
        boolean updated = false;
        if (this.height != screenHeight) {
            this.height = screenHeight;
            updated = true;
        }

        if (this.width != screenWidth) {
            this.width = screenWidth;
            updated = true;
        }

        if (updated) {
            ScreenScaler.instance.updateScale();
            FitScaler.instance.updateScale();
        }

        return updated;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            boolean equals = false;
            if (other instanceof ScreenSize) {
                ScreenSize otherSize = (ScreenSize) other;
                // Compares shorter side with shorter side and longer with longer. For example,
                // 480x800 equals 800x480 because both give 480 and 800.
                int minWidth = Math.min(this.height, this.width);
                int otherMinWidth = Math.min(otherSize.height, otherSize.width);
                int maxHeight = Math.max(this.height, this.width);
                int otherMaxHeight = Math.max(otherSize.height, otherSize.width);
                if (minWidth == otherMinWidth && maxHeight == otherMaxHeight) {
                    equals = true;
                }
            }

            return equals;
        } else {
            return true;
        }
    }
}
