package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScaleMode;

public abstract class TexturedSprite implements Texture {
	
	protected final int width;
	protected TextureSet textureSet;
	protected final int height;

	/**
	 * Takes height first, then width.
	 */
	public TexturedSprite(int height, int width) {
		this.width = width; this.height = height;
	}
	
	@Override
	public int getWidth() {
		return this.width;
	}
	
	@Override
	public void setTextureSet(TextureSet set) {
		this.textureSet = set;
	}
	
	@Override
	public final float[] getVertices(ScaleMode layout) {
		// Same as offset vertices at (0, 0).
		return getOffsetVertices(0f, 0f, layout);
	} 
}
