/*
 * Interpolates an angle and a depth for each frame and applies both to the transformation matrix
 * through a Camera.
 */
package com.wiyun.offer;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view between two angles about its vertical (aroundY) or horizontal axis through the
 * centre, moving it depthZ along the view axis as it turns: away from the viewer when reverse, back
 * towards it otherwise. The banner's flip runs one out (0 to -90) and one in (90 to 0).
 */
final class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private final boolean aroundY;
	private Camera camera;

	Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse, boolean aroundY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.aroundY = aroundY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, not in the constructor, so applyTransformation needs
		// initialize to have run first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is linear in time: from 90 to 0, time 0.25 gives 67.5 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		// With reverse the depth grows from 0 to depthZ over the run; otherwise it shrinks from
		// depthZ to 0.
		camera.translate(0.0F, 0.0F, depthZ * (reverse ? interpolatedTime : 1.0F - interpolatedTime));
		if (aroundY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		// save and restore keep the camera's own state unchanged between frames.
		camera.restore();
		// The camera turns about the origin, so the centre is moved to the origin before the turn
		// and back after it.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
