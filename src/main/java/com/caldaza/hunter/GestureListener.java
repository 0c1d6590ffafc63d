/*
 * GameActivity calls this while holding the renderer's lock, so it runs between frames.
 */
package com.caldaza.hunter;

/**
 * Receives a recognised gesture by name, at its centre in GL coordinates (origin bottom-left).
 */
public interface GestureListener {
    void onGesture(String name, int x, int y);
}
