/*
 * Holds the image and plist paths of one packed page with its page number; the only constructor
 * fixes row at 1, so every sheet built here sits in that row.
 */
package com.caldaza.game.opengl;

/**
 * One packed sheet: an image and the plist of its frames, under the normal ("res/") row.
 */
public final class AtlasSheet {
	public final int row;
	public final int page;
	public final String image;
	public final String plist;

	public AtlasSheet(int page, String image, String plist) {
		this.row = 1;
		this.page = page;
		this.image = image;
		this.plist = plist;
	}
}
