package com.caldaza.hunter.enemy;

import android.graphics.RectF;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.TextureManifest;

import javax.microedition.khronos.opengles.GL10;

public final class Button2
{

	private QuadSprite sprite;
	private RectF bounds = new RectF();
	private float x;
	private float y;
	private float scale;
	private int fade;
	private boolean pressed;
	private boolean glowing;
	private TextureManifest activity;
	private boolean highlighted;
	private static QuadSprite pressedSprite;
	private static QuadSprite glowSprite;
	private static QuadSprite highlightSprite;
	private static QuadSprite[] sprites;

	/**
	 * loadSprites must run first; spr indexes that array, 0-20.
	 */
	public Button2 (TextureManifest cont, int spr, float xx, float yy)
	{
		activity = cont;
		sprite = sprites[spr];
		x = ScalerHolder.Screen.scaleX(xx);
		y = ScalerHolder.Screen.scaleY(yy);
		scale = 1.0f;
		fade = 0;
		pressed = false;
		glowing = false;
		highlighted = false;
		updateBounds();
	}

	public static void loadSprites (TextureManifest a)
	{
		// Slots 11-19 form three groups of three chosen by selectSprite; slot 20 is used when i is
		// -1.
		sprites = new QuadSprite[21];
		sprites[0] = new QuadSprite(a, 94, ScaleMode.FitScreen);
		sprites[1] = new QuadSprite(a, 98, ScaleMode.FitScreen);
		sprites[2] = new QuadSprite(a, 99, ScaleMode.FitScreen);
		sprites[3] = new QuadSprite(a, 100, ScaleMode.FitScreen);
		sprites[4] = new QuadSprite(a, 95, ScaleMode.FitScreen);
		sprites[5] = new QuadSprite(a, 96, ScaleMode.FitScreen);
		sprites[6] = new QuadSprite(a, 97, ScaleMode.FitScreen);
		sprites[7] = new QuadSprite(a, 102, ScaleMode.FitScreen);
		sprites[8] = new QuadSprite(a, 103, ScaleMode.FitScreen);
		sprites[9] = new QuadSprite(a, 104, ScaleMode.FitScreen);
		sprites[10] = new QuadSprite(a, 91, ScaleMode.FitScreen);
		sprites[11] = new QuadSprite(a, 357, ScaleMode.FitScreen);
		sprites[12] = new QuadSprite(a, 358, ScaleMode.FitScreen);
		sprites[13] = new QuadSprite(a, 359, ScaleMode.FitScreen);
		sprites[14] = new QuadSprite(a, 360, ScaleMode.FitScreen);
		sprites[15] = new QuadSprite(a, 361, ScaleMode.FitScreen);
		sprites[16] = new QuadSprite(a, 362, ScaleMode.FitScreen);
		sprites[17] = new QuadSprite(a, 363, ScaleMode.FitScreen);
		sprites[18] = new QuadSprite(a, 364, ScaleMode.FitScreen);
		sprites[19] = new QuadSprite(a, 365, ScaleMode.FitScreen);
		sprites[20] = new QuadSprite(a, 366, ScaleMode.FitScreen);
		pressedSprite = new QuadSprite(a, 101, ScaleMode.FitScreen);
		glowSprite = new QuadSprite(a, 92, ScaleMode.FitScreen);
		highlightSprite = new QuadSprite(a, 93, ScaleMode.FitScreen);

	}

	public static QuadSprite[] getSprites ()
	{
		return sprites;
	}

	/**
	 * Bounds follow scale so hitTest matches the drawn size. Any change to position or scale must
	 * call this.
	 */
	private void updateBounds ()
	{
		bounds.left = x;
		bounds.right = x + sprite.getWidth() * scale;
		bounds.top = y;
		bounds.bottom = y + sprite.getHeight() * scale;
	}

	public final void setSprite (int i)
	{
		// A fade of 500 restarts a fade-in; draw raises alpha from 0 to 1 over 500 ms.
		fade = 500;
		sprite = sprites[i];
	}

	public final void selectSprite (int p, int i)
	{
		fade = 500;
		if (i == -1)
		{
			sprite = sprites[20];
		}
		else
		{
			// p picks a group of three and i the member: p 1, i 2 gives slot 16. Valid values are
			// 0-2 for each.
			sprite = sprites[11 + p * 3 + i];
		}
	}

	public final void draw (GL10 g)
	{

		g.glColor4f(1.0f, 1.0f, 1.0f, (500 - fade) / 500f);
		g.glPushMatrix();
		g.glTranslatef(bounds.left, bounds.top, 0.0f);
		g.glScalef(scale, scale, 1.0f);
		sprite.draw(g);
		if (highlighted)
		{
			// Pulses once per second: shade is 1 at 0 and 1000 ms and 0 at 500 ms, so the tint
			// swings between green and white.
			float shade = Math.abs( (GameRenderer.getElapsedTime() % 1000) - 500) / 500f;
			g.glColor4f(shade, 1.0f, shade, 1.0f);
			highlightSprite.draw(g);

			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (glowing)
			glowSprite.draw(g);
		if (pressed)
			pressedSprite.draw(g);
		g.glPopMatrix();
		// Restores white so later draws are untinted.
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// Fade only counts down while drawn, so a hidden button keeps reporting isFading.
		if (fade > 0)
			fade -= GameRenderer.getFrameDelta();
	}

	public final void setGlowing (boolean b)
	{
		glowing = b;
	}

	public final boolean hitTest (float lastTouchX, float lastTouchY)
	{
		return bounds.contains(lastTouchX, lastTouchY);
	}

	public final void setHighlighted (boolean tmpTouchSel)
	{
		highlighted = tmpTouchSel;

	}

	public final boolean isGlowing ()
	{
		return glowing;
	}

	public final boolean isFading ()
	{
		return fade > 0;
	}

	public final void press ()
	{
		pressed = true;
	}

	public final void release ()
	{
		pressed = false;
	}

	public final void grow ()
	{
		// Sets the scale to 0.75 and refreshes bounds so touches match.
		scale = 0.75f;
		updateBounds();
	}

}
