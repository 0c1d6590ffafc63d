/*
 * A mutable float pair: callers build it at design size, call scale, and cast the fields to int
 * themselves.
 */
package com.jalvedex.cross.utils;

/**
 * A width and height in pixels, made for an 854x480 screen and scaled to the one in use.
 */
public final class Dimension {
    public float x;
    public float y;

    public Dimension(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Scales in place, so calling it twice applies the factor twice.
     */
    public final void scale(float scale) {
        x *= scale;
        y *= scale;
    }
}
