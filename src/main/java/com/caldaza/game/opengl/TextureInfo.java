/*
 * Mutable state for one sprite sheet, shared by every frame parsed from that plist.
 */
package com.caldaza.game.opengl;

public final class TextureInfo
{
	public String fileName;
	public int textureId;
	public boolean loaded;
	public int width;
	public int height;
	public int row;
	public int page;
}
