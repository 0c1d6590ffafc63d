/*
 * A sprite with a normal and a pressed frame. select and deselect swap the displayed frame and the
 * selected flag, draw scales the current frame around its own centre, and contains hit-tests a
 * rectangle fixed from the normal frame's size at construction. The public constructors reuse the
 * normal frame id for any frame they are not given, and setFrame replaces both frames at once.
 * Subclasses may override setScale, draw, select and deselect.
 */
package com.caldaza.hunter.enemy;

import android.graphics.RectF;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.TextureManifest;

import javax.microedition.khronos.opengles.GL10;

public class SwitchableSprite {
	private boolean interactive = true;
	private boolean selected = false;
	private boolean visible = true;
	private RectF bounds = new RectF();
	private QuadSprite normalFrame;
	private QuadSprite pressedFrame;
	private QuadSprite hoverFrame;
	
	private QuadSprite frame;
	private float posX;
	private float posY;
	private float width;
	private float height;
	private float scale;
	
	/**
	 * Positions pass through the screen scaler. The bounds keep this unscaled size and position,
	 * so later setScale or setFrame calls do not change what contains reports.
	 */
	private SwitchableSprite(TextureManifest manifest, int normalFrameId, int selectedFrameId, int hoverFrameId, ScaleMode scaleMode, float x, float y) {
		this.normalFrame = new QuadSprite(manifest, normalFrameId, scaleMode);
		this.pressedFrame = new QuadSprite(manifest, selectedFrameId, scaleMode);
		this.hoverFrame = new QuadSprite(manifest, hoverFrameId, scaleMode);
		this.frame = this.normalFrame;
		
		posX = ScalerHolder.scaler.getH(x);
		posY = ScalerHolder.scaler.getV(y);
		width = this.normalFrame.getWidth();
		height = this.normalFrame.getHeight();
		scale = 1;
		
		bounds.left = posX;
		bounds.right = posX + width;
		bounds.top = posY;
		bounds.bottom = posY + height;
	}
		
	public SwitchableSprite(TextureManifest manifest, int normalFrameId, int selectedFrameId, ScaleMode scaleMode, float x, float y) {
		this(manifest, normalFrameId, selectedFrameId, normalFrameId, scaleMode, x, y);
	}
	
	public SwitchableSprite(TextureManifest manifest, int normalFrameId, ScaleMode scaleMode, float x, float y) {
		// Every frame uses the same image, so selecting changes only the selected flag.
		this(manifest, normalFrameId, normalFrameId, scaleMode, x, y);
	}
	
	/**
	 * Get the display frame of this sprite
	 */
	public final QuadSprite getFrame() {
		return frame;
	}
	
	/**
	 * Set scale for the sprite
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	/**
	 * Replace frame set for this sprite
	 */
	public final void setFrame(QuadSprite frame) {
		// The new frame shows at once, even while selected. The selected flag and the hover frame
		// stay as they were.
		this.frame = frame;
		this.normalFrame = frame;
		this.pressedFrame = frame;
	}
	
	/**
	 * Perform drawing with the correct frame
	 */
	public void draw(GL10 gl) {
		if (visible) {
			gl.glPushMatrix();

			// Translate to the centre, scale, then translate back, so the frame grows around its
			// centre instead of its corner.
			gl.glTranslatef(posX + frame.getWidth() / 2, posY + frame.getHeight() / 2, 0);
			gl.glScalef(scale, scale, 1);
			gl.glTranslatef(-frame.getWidth() / 2, -frame.getHeight() / 2, 0);
			frame.draw(gl);

			gl.glPopMatrix();
		}
	}
	
	/**
	 * Determine if a point is on the sprite
	 */
	public final boolean contains(float x, float y) {
		// A hidden sprite never reports a hit.
		return visible ? bounds.contains(x, y) : false;
	}
	
	/**
	 * Check the selection status
	 */
	public final boolean isSelected() {
		return this.selected;
	}
	
	/**
	 * Select the sprite, the display frame will be changed
	 */
	public void select() {
		// Both select and deselect do nothing unless the sprite is interactive and visible.
		if (interactive && visible) {
			this.selected = true;
			this.frame = this.pressedFrame;
		}
	}
	
	/**
	 * Deselect the sprite, the display frame will be reset
	 */
	public void deselect() {
		if (interactive && visible) {
			this.selected = false;
			this.frame = this.normalFrame;
		}
	}
}
