/*
 * Chooses how ScreenScaler turns a design size into screen pixels.
 */
package com.caldaza.game.opengl.scaling;

/**
 * FitScreen stretches each axis on its own; KeepRatio scales both axes by one factor.
 */
public enum ScaleMode {
    FitScreen, KeepRatio
}
