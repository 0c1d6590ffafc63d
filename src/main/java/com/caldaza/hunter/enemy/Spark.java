/*
 * A short-lived particle owned by SparkPool that draws the pool's shared sprite. emit gives it 600
 * ms of life. draw grows it to full size over the first 150 ms and dims it once life drops below
 * 200. update moves it steadily along +x, and along +y at a rate that falls as its life runs out.
 */
package com.caldaza.hunter.enemy;

import com.caldaza.hunter.GameRenderer;

import javax.microedition.khronos.opengles.GL10;

public final class Spark
{
	private float y;
	private float x;
	private int life;
	final SparkPool pool;

	public Spark (SparkPool instance)
	{
		pool = instance;
		life = 0;
	}

	public final void emit (float startX, float startY)
	{
		x = startX;
		y = startY;
		life = 600;
	}

	public final void draw (GL10 g)
	{
		if (life > 0)
		{
			// Life 525 gives zoom 0.5; after 150 ms the zoom is capped at 1.
			float zoom = (600 - life) / 150f;
			if (zoom > 1.0f)
				zoom = 1.0f;

			// Life 100 gives 0.5; life above 200 gives values over 1.
			float fade = life / 200f;

			g.glPushMatrix();
			g.glTranslatef(x, y, 0.0f);
			g.glScalef(zoom, zoom, 1.0f);
			g.glTranslatef(-SparkPool.sparkSprite.getWidth() / 2.0f, -SparkPool.sparkSprite.getHeight() / 2.0f, 0.0f);
			g.glColor4f(fade, fade, fade, fade);
			SparkPool.sparkSprite.draw(g);

			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			g.glPopMatrix();
		}
	}

	public final boolean isAlive ()
	{
		return life > 0;
	}

	public final void update ()
	{
		life -= GameRenderer.getFrameDelta();
		x += 0.5f * (SparkPool.sparkSprite.getWidth() * (GameRenderer.getFrameDelta() / 1000f));
		y += (GameRenderer.getFrameDelta() / 1000f) * (SparkPool.sparkSprite.getHeight() * life) / 100f;
	}

}
