/*
 * The contract for a drawable GL texture. It is uploaded and released with a GL context, reports
 * its id, page and size, and gives texture coordinates plus screen quads or bounds under a
 * ScaleMode. It can also be marked unloaded.
 */
package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScaleMode;

import javax.microedition.khronos.opengles.GL10;

public interface Texture
{
public void setTextureId(int textureId);
	
	public void setTextureSet(TextureSet textureSet);

	public void release(GL10 gl); // 释放资源

	/**
	 * ImageSprite and PlistSprite return 12 floats here, three per corner, in the corner order of
	 * getTexCoords.
	 */
	public float[] getQuad(float x, float y, ScaleMode scaleMode);

	public float[] getBounds(ScaleMode scaleMode);

	public void upload(GL10 gl);

	public float[] getTexCoords();

	public int getTextureId();

	public int getHeight();

	public void markUnloaded();

	public int getPage();

	public int getWidth();
	
}
