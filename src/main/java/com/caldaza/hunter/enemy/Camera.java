package com.caldaza.hunter.enemy;

import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Camera transform with screen shake.
 * 
 */
public final class Camera
{

	private float angle;
	private float shake;
	private float scaleX;
	private float scaleY;
	private int x;
	private int y;
	private int targetX;
	private int targetY;
	private float targetAngle;
	private long duration;
	private float targetScaleX;
	private float targetScaleY;
	private float screenWidth;
	private float screenHeight;
	private int shakeOffsetX;
	private int shakeOffsetY;

	/**
	 * Instantiates a new camera.
	 */
	public Camera ()
	{
		screenWidth = ScalerHolder.Screen.scaleX(800);
		screenHeight = ScalerHolder.Screen.scale(480);
		reset();
	}

	/**
	 * Resets the camera's position.
	 */
	public final void reset ()
	{
		x = 0;
		y = 0;
		shakeOffsetX = 0;
		shakeOffsetY = 0;
		angle = 0.0f;
		scaleX = 1.0f;
		scaleY = 1.0f;
		duration = 0;
		shake = 0.0f;
	}

	/**
	 * Starts a screen shake of the given strength, unless a
	 * stronger one is already running. The strength decays
	 * by 15 per second.
	 * 
	 * @param strength
	 *            shake strength
	 */
	public final void addShake (int strength)
	{
		if (strength <= shake)
			return;

		shake = strength;
	}

	/**
	 * Applies the camera position.
	 * 
	 * @param g
	 *            the graphics instance
	 */
	public final void apply (GL10 g)
	{
		// Pushes a matrix without popping it here; the caller must pop after drawing. Scale and
		// rotation pivot on the screen centre before the camera offset is applied.
		g.glPushMatrix();
		g.glTranslatef(screenWidth / 2f, screenHeight / 2f, 0.0f);
		g.glScalef(scaleX, scaleY, 1.0f);
		g.glRotatef( -angle, 0.0f, 0.0f, 1.0f);
		g.glTranslatef(-screenWidth / 2f, -screenHeight / 2f, 0.0f);
		g.glTranslatef(-x, -y, 0.0f);
	}

	/**
	 * Applies the shake effect.
	 * 
	 * @param g
	 *            the graphics instance
	 */
	public final void applyShake (GL10 g)
	{
		g.glTranslatef(shakeOffsetX, shakeOffsetY, 0.0f);
	}

	/**
	 * Update camera.
	 * 
	 * @return true when a camera transition has just finished
	 */
	public final boolean update ()
	{
		boolean finished = false;

		if (shake > 0)
		{
			// Decays by 15 per second, so a shake of 10 lasts about 0.67 s.
			shake -= (GameRenderer.getFrameDelta() * 15L) / 1000f;
			if (shake < 0)
				shake = 0;

			int shakeInt = (int) shake;
			if (shakeInt == 0)
			{
				shakeOffsetX = 0;
				shakeOffsetY = 0;
			}
			else
			{
				// Each offset lies in [-shakeInt, shakeInt - 1]; a strength of 1 gives -1 or 0.
				shakeOffsetX = GameRenderer.random.nextInt(shakeInt * 2)
						- shakeInt;
				shakeOffsetY = GameRenderer.random.nextInt(shakeInt * 2)
						- shakeInt;
			}
		}
		if (duration > 0)
		{
			// Each step moves 2*interp/duration of the remaining gap. When a step would overshoot,
			// it is skipped and the values snap to the targets below.
			float interp = GameRenderer.getFrameDelta() * 2;

			if (interp < duration)
			{
				x += ((((targetX - x) * 2 * interp))) / (duration * 1.0f);
				y += (((targetY - y) * 2 * interp)) / (duration * 1.0f);
				scaleX += (((targetScaleX - scaleX) * 2 * interp))
						/ (duration * 1.0f);
				scaleY += (((targetScaleY - scaleY) * 2 * interp))
						/ (duration * 1.0f);
				angle += ((targetAngle - angle) * 2 * interp)
						/ (duration * 1.0f);
			}

			duration -= interp;

			// Returns true only on the frame the transition ends.
			if (duration <= 0)
			{
				duration = 0;
				x = targetX;
				y = targetY;
				scaleX = targetScaleX;
				scaleY = targetScaleY;
				angle = targetAngle;
				finished = true;
			}
		}

		return finished;

	}

}
