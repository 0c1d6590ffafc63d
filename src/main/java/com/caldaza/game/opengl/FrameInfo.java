/*
 * A plain mutable record of one frame: its rectangle in the sheet, its original size and offset,
 * the texture it lies in, and the key it is stored under.
 */
package com.caldaza.game.opengl;

/**
 * One frame of a plist sheet, in sheet pixels.
 */
public final class FrameInfo {
	public TextureInfo texture;
	public String key;
	public int x;
	public int y;
	public int width;
	public int height;
	public int originalWidth;
	public int originalHeight;
	public float offsetX;
	public float offsetY;
}
