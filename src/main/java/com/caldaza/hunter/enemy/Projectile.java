/*
 * An arrow-like projectile fired from a fixed scaled start point at an angle in degrees. It moves
 * at a fixed scaled speed of 1000 per second, measured by the frame delta. reset reuses an
 * instance: it picks the sprite by type, returns to the start point and sets state 10. update
 * moves it and sets state 11 once it leaves through the top, bottom or right edge; the left edge
 * is not checked. getX and getY return a point near the sprite's far end, using the direction that
 * update computes.
 */
package com.caldaza.hunter.enemy;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.assets.UpgradeTables;

import javax.microedition.khronos.opengles.GL10;

public final class Projectile
{

	private QuadSprite sprite;
	private float x;
	private float y;
	private float angle;
	private float radius;
	private float halfWidth;
	private float halfHeight;
	private float direction;
	private int state;
	private int power;
	private int maxHits;
	private int speed = (int) ScalerHolder.Screen.scaleX(1000.0f);

	private float startX = ScalerHolder.Screen.scaleX(10.0f);
	private float startY = ScalerHolder.Screen.scaleY(240.0f);

	private float maxX = ScalerHolder.Screen.scaleX(800.0f);
	private float maxY = ScalerHolder.Screen.scaleY(480.0f);


	/**
	 * Instantiates a new projectile.
	 * 
	 * @param angle
	 *            angle from launcher
	 * @param power relative power
	 * @param typ projectile type
	 */
	public Projectile (float angle, int power, int typ)
	{
		reset(angle, power, typ);
	}

	public final int getPower ()
	{
		return power;
	}

	public final Projectile reset (float angle, int power, int typ)
	{
		sprite = UpgradeTables.getArrowSprite(typ);

		x = startX;
		y = startY;
		this.angle = angle;
		state = 10;
		this.power = power;

		maxHits = 2;

		radius = sprite.getWidth();
		// The pivot sits 10% along the width, and getX and getY add 0.9 of the width. With a width
		// of 100, the pivot is at 10 and the reported point 90 ahead of it, at the sprite's far
		// end.
		halfWidth = radius * 0.1f;
		halfHeight = sprite.getHeight() * 0.5f;

		return this;
	}

	public final void draw (GL10 g)
	{
		g.glPushMatrix();
		g.glTranslatef(x, y, 0.0f);
		g.glRotatef(angle, 0.0f, 0.0f, 1.0f);
		g.glTranslatef(-halfWidth, -halfHeight, 0.0f);
		sprite.draw(g);
		g.glPopMatrix();
	}

	public final float getX ()
	{
		// direction stays 0 until the first update, so before then the point is taken along +x.
		return (float) (x + 0.9 * (radius * Math.cos(direction)));
	}

	public final float getY ()
	{
		return (float) (y + 0.9 * (radius * Math.sin(direction)));
	}

	public final int getState ()
	{
		return state;
	}

	public final int getMaxHits ()
	{
		return maxHits;
	}

	public final void update ()
	{
		// Degrees to radians: an angle of 90 gives π/2.
		direction = (float) ((angle * Math.PI) / 180.0f);

		x += speed * Math.cos(direction) * GameRenderer.getFrameDelta() / 1000;
		y += speed * Math.sin(direction) * GameRenderer.getFrameDelta() / 1000;

		if ( !(y <= maxY && y >= 0 && x <= maxX))
		{
			state = 11;
		}
	}

}
