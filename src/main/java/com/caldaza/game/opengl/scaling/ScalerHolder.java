/*
 * Two static names for the one FitScaler singleton; both refer to the same object.
 */
package com.caldaza.game.opengl.scaling;

public final class ScalerHolder {
    public static FitScaler scaler = FitScaler.instance;
    public static FitScaler Screen = FitScaler.instance;
}
