/*
 * A screen button drawn through OpenGL ES from a shared static sprite table, with overlay sprites
 * for the highlight, glow and pressed states. loadSprites must fill the static arrays before any
 * button is built, because the constructor, setSprite and selectSprite index into them and draw
 * uses the overlays. Position comes from layout coordinates scaled to the screen. bounds holds the
 * scaled rectangle that hitTest checks. Changing the sprite starts a 500 ms fade-in that draw
 * counts down by the frame delta.
 */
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
	/**
	 * Screen rectangle set by updateBounds from x, y, the sprite size and scale; hitTest reads it.
	 */
	private RectF bounds = new RectF();
	private float x;
	private float y;
	private float scale;
	/**
	 * Counts down from 500 to 0; draw uses alpha (500 - fade) / 500, so fade 250 draws at half
	 * opacity.
	 */
	private int fade;
	private boolean pressed;
	private boolean glowing;
	private TextureManifest manifest;
	private boolean highlighted;
	/**
	 * Overlay sprites and the sprite table are shared by every button and assigned only in
	 * loadSprites.
	 */
	private static QuadSprite pressedSprite;
	private static QuadSprite glowSprite;
	private static QuadSprite highlightSprite;
	private static QuadSprite[] sprites;

	/**
	 * loadSprites must run first; spriteIndex indexes that array, 0-20.
	 */
	public Button2 (TextureManifest manifest, int spriteIndex, float layoutX, float layoutY)
	{
		this.manifest = manifest;
		sprite = sprites[spriteIndex];
		x = ScalerHolder.Screen.scaleX(layoutX);
		y = ScalerHolder.Screen.scaleY(layoutY);
		scale = 1.0f;
		fade = 0;
		pressed = false;
		glowing = false;
		highlighted = false;
		updateBounds();
	}

	/**
	 * Each call builds new sprites and replaces the static arrays, but existing buttons keep
	 * references to the sprites they already picked.
	 */
	public static void loadSprites (TextureManifest manifest)
	{
		// Slots 11-19 form three groups of three chosen by selectSprite; slot 20 is used when member
		// is -1.
		sprites = new QuadSprite[21];
		sprites[0] = new QuadSprite(manifest, 94, ScaleMode.FitScreen);
		sprites[1] = new QuadSprite(manifest, 98, ScaleMode.FitScreen);
		sprites[2] = new QuadSprite(manifest, 99, ScaleMode.FitScreen);
		sprites[3] = new QuadSprite(manifest, 100, ScaleMode.FitScreen);
		sprites[4] = new QuadSprite(manifest, 95, ScaleMode.FitScreen);
		sprites[5] = new QuadSprite(manifest, 96, ScaleMode.FitScreen);
		sprites[6] = new QuadSprite(manifest, 97, ScaleMode.FitScreen);
		sprites[7] = new QuadSprite(manifest, 102, ScaleMode.FitScreen);
		sprites[8] = new QuadSprite(manifest, 103, ScaleMode.FitScreen);
		sprites[9] = new QuadSprite(manifest, 104, ScaleMode.FitScreen);
		sprites[10] = new QuadSprite(manifest, 91, ScaleMode.FitScreen);
		sprites[11] = new QuadSprite(manifest, 357, ScaleMode.FitScreen);
		sprites[12] = new QuadSprite(manifest, 358, ScaleMode.FitScreen);
		sprites[13] = new QuadSprite(manifest, 359, ScaleMode.FitScreen);
		sprites[14] = new QuadSprite(manifest, 360, ScaleMode.FitScreen);
		sprites[15] = new QuadSprite(manifest, 361, ScaleMode.FitScreen);
		sprites[16] = new QuadSprite(manifest, 362, ScaleMode.FitScreen);
		sprites[17] = new QuadSprite(manifest, 363, ScaleMode.FitScreen);
		sprites[18] = new QuadSprite(manifest, 364, ScaleMode.FitScreen);
		sprites[19] = new QuadSprite(manifest, 365, ScaleMode.FitScreen);
		sprites[20] = new QuadSprite(manifest, 366, ScaleMode.FitScreen);
		pressedSprite = new QuadSprite(manifest, 101, ScaleMode.FitScreen);
		glowSprite = new QuadSprite(manifest, 92, ScaleMode.FitScreen);
		highlightSprite = new QuadSprite(manifest, 93, ScaleMode.FitScreen);

	}

	public static QuadSprite[] getSprites ()
	{
		return sprites;
	}

	private void updateBounds ()
	{
		bounds.left = x;
		// Width and height are multiplied by scale, so shrink also shrinks the hit area: a sprite
		// 200 wide gives bounds 150 wide.
		bounds.right = x + sprite.getWidth() * scale;
		bounds.top = y;
		bounds.bottom = y + sprite.getHeight() * scale;
	}

	public final void setSprite (int index)
	{
		// Restarting the fade makes the new sprite fade in from fully transparent.
		fade = 500;
		sprite = sprites[index];
	}

	public final void selectSprite (int group, int member)
	{
		fade = 500;
		if (member == -1)
		{
			sprite = sprites[20];
		}
		else
		{
			// group picks a group of three and member the one in it: group 1, member 2 gives slot
			// 16. Valid values are 0-2 for each.
			sprite = sprites[11 + group * 3 + member];
		}
	}

	public final void draw (GL10 g)
	{

		g.glColor4f(1.0f, 1.0f, 1.0f, (500 - fade) / 500f);
		g.glPushMatrix();
		// Translating before scaling makes the overlays share the base sprite's origin and scale.
		g.glTranslatef(bounds.left, bounds.top, 0.0f);
		g.glScalef(scale, scale, 1.0f);
		sprite.draw(g);
		if (highlighted)
		{
			// Triangle wave over each 1000 ms of elapsed time: 0 ms gives 1, 250 gives 0.5 and 500
			// gives 0. Red and blue pulse while green stays at 1.
			float shade = Math.abs( (GameRenderer.getElapsedTime() % 1000) - 500) / 500f;
			g.glColor4f(shade, 1.0f, shade, 1.0f);
			highlightSprite.draw(g);

			// Restores white so the glow and pressed overlays are not tinted green.
			g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (glowing)
			glowSprite.draw(g);
		if (pressed)
			pressedSprite.draw(g);
		g.glPopMatrix();
		// Clears the fade alpha so later drawing is not left translucent.
		g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// fade can drop below zero; isFading treats that the same as zero.
		if (fade > 0)
			fade -= GameRenderer.getFrameDelta();
	}

	public final void setGlowing (boolean b)
	{
		glowing = b;
	}

	public final boolean hitTest (float x, float y)
	{
		// The point must be in the same scaled screen space. RectF.contains includes the left and
		// top edges but excludes the right and bottom ones.
		return bounds.contains(x, y);
	}

	public final void setHighlighted (boolean on)
	{
		highlighted = on;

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

	public final void shrink ()
	{
		// Sets a fixed 0.75 rather than multiplying, so repeated calls have the same effect.
		scale = 0.75f;
		updateBounds();
	}

}
