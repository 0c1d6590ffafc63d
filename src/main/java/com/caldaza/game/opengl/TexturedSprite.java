/*
 * Base for textures cut from a TextureSet that record their row and page. Entries on page 0 are
 * the ones TextureSet uploads during loading. getBounds is getQuad with no offset.
 */
package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScaleMode;

public abstract class TexturedSprite implements Texture {
	
	protected final int page;
	protected TextureSet textureSet;
	protected final int row;

	/**
	 * Takes the row (resource size) first, then the page (scene directory).
	 */
	public TexturedSprite(int row, int page) {
		this.page = page; this.row = row;
	}
	
	@Override
	public int getPage() {
		return this.page;
	}
	
	@Override
	public void setTextureSet(TextureSet set) {
		this.textureSet = set;
	}
	
	@Override
	public final float[] getBounds(ScaleMode scaleMode) {
		return getQuad(0f, 0f, scaleMode);
	} 
}
