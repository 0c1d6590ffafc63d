/*
 * Holds a scene's textures indexed by asset id and spreads their upload to the GPU over frames.
 * init stores the array, lets PlistParser fill entries for each AtlasSheet, and links every
 * non-null texture back to this set. uploadTextures then reserves GL ids and marks the textures
 * unloaded. After that, each loadStep uploads page-0 entries within a small time budget and raises
 * progress, and releaseTextures frees the other pages.
 */
package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScreenScaler;
import com.caldaza.hunter.GameState;
import com.caldaza.util.Logger;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureSet {


	protected Texture[] textures;

    public final Texture getTexture(int assetId) {
		return this.textures[assetId];
	}

    /**
     * resSize picks the prefix and sceneIndex the directory: buildPath(1, 0) gives "res/" plus
     * sceneNames[0] plus "/".
     */
    private String[] resPrefixes = {"res-small/", "res/", "res-large/"};

    private String[] resDirs = GameState.sceneNames;
    
    public final String buildPath(int resSize, int sceneIndex) {
        return new StringBuilder(String.valueOf(this.resPrefixes[resSize]))
                .append(this.resDirs[sceneIndex]).append("/").toString();
    }
    
    protected int[] textureIds = null;
    private boolean loaded = false;
    private int loadIndex = 0;
    private float progress = 0;
    
    public final void uploadTextures(GL10 gl) {
		loaded = false;
		loadIndex = 0;
		// One id is generated per slot, but null slots never have theirs assigned to a texture.
		textureIds = new int[textures.length];

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(textures.length, textureIds, 0);

		for (int i = 0; i < textures.length; i++) {

			if (textures[i] != null) {
				textures[i].setTextureId(textureIds[i]);
				textures[i].markUnloaded();
			}
		}
	}

	protected final void init(Texture[] textures, AtlasSheet[] sceneInfos) {
		this.textures = textures;

		// A null sceneInfos array is treated as empty.
		int sceneCount = (sceneInfos != null ? sceneInfos.length : 0);
		for(int i = 0; i < sceneCount; i++) {
			PlistParser.instance.load(this, sceneInfos[i].row, sceneInfos[i].page, sceneInfos[i].image, sceneInfos[i].plist);
		}
		
		for (int i = 0; i < this.textures.length; i++) {
			if (this.textures[i] != null) {
				this.textures[i].setTextureSet(this);
			}
		}

		ScreenScaler.instance.init();
	}

	public final void loadStep(GL10 gl) {
		long start = System.currentTimeMillis();

		if (!loaded) {
			Logger.debugTag("loadInIdle","beging loadInIdle..." + start);
			int i;
			for (i = loadIndex; i < textures.length; i++) {
				if (textures[i] == null) {
					break;
				}
				int page = textures[i].getPage();
				// Only entries on page 0 get uploaded here.
				if (page == 0) {					
					textures[i].upload(gl);
				}
				long now = System.currentTimeMillis();
				// 1000 / 125 is 8 ms. The loop stops after the first texture that pushes past that
				// budget.
				if (now > 1000 / 125L + start) {
					break;
				}
			}

			// Resumes after the stopping index: with 10 textures, a stop at 3 resumes at 4. A null
			// entry also stops the pass and is stepped over next time.
			if (i < textures.length - 1) {
				i++;
				loadIndex = i;
			} else {
				loaded = true;
				loadIndex = textures.length - 1;
			}

			// Half the new fraction plus half the old: with 9 textures, starting from 0 and
			// reaching index 4 gives 4/8/2 = 0.25.
			progress = (loadIndex / (textures.length - 1f)) / 2f + (progress / 2f);
			Logger.debugTag("loadInIdle", "end loadInIdle...costTime:" + 
					(System.currentTimeMillis() - start));
		}
	}
	// releases every texture off page 0
	public final void releaseTextures(GL10 gl) {
		for (int i = 0; i < textures.length; i++) {
			if (textures[i] != null) {
				int page = textures[i].getPage();
				if (page != 0) {
					textures[i].release(gl);
				}
			}
		}
	}
	
	

}
