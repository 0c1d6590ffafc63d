/*
 * Keeps a fixed ring of 15 sparks that are reused in turn. init must run before anything is drawn,
 * because every spark reads sparkSprite. reset must run before spawn, drawAll or updateAll,
 * because it fills the array.
 */
package com.caldaza.hunter.enemy;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.hunter.TextureManifest;

import javax.microedition.khronos.opengles.GL10;

public final class SparkPool
{

	private static Spark[] sparks = new Spark[15];
	private static int index;
	static QuadSprite sparkSprite;
	private static SparkPool instance;

	public static void reset ()
	{
		index = 0;
		for (int i = 0; i < sparks.length; i++)
		{
			sparks[i] = new Spark(instance);
		}
	}

	public static void spawn (float x, float y)
	{
		sparks[index].emit(x, y);
		// Wraps from slot 14 back to 0, so a 16th spawn overwrites the oldest spark even if it is
		// still alive.
		index = (index + 1) % sparks.length;
	}

	public static void init (TextureManifest manifest)
	{
		instance = new SparkPool();
		sparkSprite = new QuadSprite(manifest, 141, ScaleMode.KeepRatio);
	}

	public static void drawAll (GL10 g)
	{
		for (int i = 0; i < sparks.length; i++)
		{
			if (sparks[i].isAlive())
				sparks[i].draw(g);
		}
	}

	public static void updateAll ()
	{
		for (int i = 0; i < sparks.length; i++)
		{
			if (sparks[i].isAlive())
				sparks[i].update();
		}
	}
}
