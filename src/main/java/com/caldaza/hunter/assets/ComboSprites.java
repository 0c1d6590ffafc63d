/*
 * Holds a 30-slot sprite array; load fills slots 10 to 25 from manifest ids with
 * ScaleMode.KeepRatio, and every other slot stays null.
 */
package com.caldaza.hunter.assets;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.hunter.TextureManifest;

public final class ComboSprites {
	private static QuadSprite[] sprites;

	public static void load(TextureManifest manifest) {
		// Each slot gets its own id, and past slot 18 the ids do not follow slot order, so each
		// pair must be changed on its own.
		sprites[10] = new QuadSprite(manifest, 328, ScaleMode.KeepRatio);
		sprites[11] = new QuadSprite(manifest, 329, ScaleMode.KeepRatio);
		sprites[12] = new QuadSprite(manifest, 330, ScaleMode.KeepRatio);
		sprites[13] = new QuadSprite(manifest, 331, ScaleMode.KeepRatio);
		sprites[14] = new QuadSprite(manifest, 332, ScaleMode.KeepRatio);
		sprites[15] = new QuadSprite(manifest, 333, ScaleMode.KeepRatio);
		sprites[16] = new QuadSprite(manifest, 334, ScaleMode.KeepRatio);
		sprites[17] = new QuadSprite(manifest, 335, ScaleMode.KeepRatio);
		sprites[18] = new QuadSprite(manifest, 336, ScaleMode.KeepRatio);
		sprites[19] = new QuadSprite(manifest, 338, ScaleMode.KeepRatio);
		sprites[20] = new QuadSprite(manifest, 325, ScaleMode.KeepRatio);
		sprites[21] = new QuadSprite(manifest, 342, ScaleMode.KeepRatio);
		sprites[22] = new QuadSprite(manifest, 324, ScaleMode.KeepRatio);
		sprites[23] = new QuadSprite(manifest, 340, ScaleMode.KeepRatio);
		sprites[24] = new QuadSprite(manifest, 327, ScaleMode.KeepRatio);
		sprites[25] = new QuadSprite(manifest, 339, ScaleMode.KeepRatio);
	}

	static {
		// Runs at class initialisation, before load can be called, so the array exists when load
		// writes into it.
		sprites = new QuadSprite[30];
	}
}
