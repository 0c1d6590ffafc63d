/*
 * Rounds animation progress down to whole multiples of step, so motion jumps in discrete steps
 * instead of gliding.
 */
package com.wiyun.offer;

import android.view.animation.Interpolator;

final class SteppedInterpolator implements Interpolator {

    private float step;

    @Override
    public final float getInterpolation(float input) {
        // For example, 0.1 / 0.027777778 = 3.6, which floors to 3 steps, about 0.083.
        return (int) (input / step) * step;
    }

    public SteppedInterpolator() {
        step = 0.027777778F;
    }
}
