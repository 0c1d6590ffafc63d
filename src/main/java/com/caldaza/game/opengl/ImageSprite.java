/*
 * Wraps one image file as a single GL texture. upload decodes the image from the assets the first
 * time it is needed, binds it to the texture id already assigned and sets linear or nearest
 * filtering. release deletes the texture and clears loaded, so a later upload loads it again.
 * getQuad and getTexCoords give screen corners and normalized coordinates for the whole width by
 * height region of a textureWidth by textureHeight image. The five-argument constructor builds a
 * digit strip whose offsets split the width into ten equal cells.
 */
package com.caldaza.game.opengl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScreenScaler;
import com.caldaza.game.startup.GameStarter;
import com.caldaza.util.LocaleResources;
import com.caldaza.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class ImageSprite extends TexturedSprite
{
	public int textureId;
	private boolean smooth = true;
	public boolean loaded = false;
	private final String fileName;
	private final int width;
	private final int height;
	private final int textureWidth;
	private final int textureHeight;
	/**
	 * Only the five-argument constructor sets this, so it stays null on other sprites.
	 */
	public float[] offsets; // 字体偏移(数字精灵特有)

	public ImageSprite(int page, String fileName ,
					   int width,int height,int textureWidth ,int textureHeight)
	{
		super(1, page);

		this.fileName = fileName;
		this.width = width;
		this.height = height;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
	}

	// 数字精灵
	public ImageSprite(String fileName, int width,
					   int height,int textureWidth ,int textureHeight) {
		this(6, fileName, width, height, textureWidth, textureHeight);
		offsets = new float[10];
		for (int i = 0; i < 10; i++) {
			// Each of the ten cells gets an equal share of the width, so a width of 200 gives 20
			// per cell.
			offsets[i] = 1f * width / 10f;
		}
	}
	
	public void setTextureId(int textureId)
	{
		this.textureId = textureId;
	}

	public void release(GL10 gl)
	{
		gl.glDeleteTextures(1, new int[] { textureId },  0);
		// Clearing the flag makes the next upload decode and send the image again.
		loaded = false;
	}

	public float[] getQuad(float x, float y, ScaleMode scaleMode)
	{
		ScreenScaler scaler = ScreenScaler.instance;
		// y0 is the bottom edge (y plus scaled height) and y1 is y itself, the same order
		// PlistSprite.getQuad uses.
		return Geometry.vertices(x, scaler.scaleWidth(width, scaleMode) + x,
				scaler.scaleHeight(height, scaleMode) + y, y);

	}

	public void upload(GL10 gl)
	{
		try {
			// The load runs only while loaded is false and row is not negative.
			if(row>=0 && !loaded) {
				AssetManager amgr = GameStarter.getAssets();
				String imgUri = textureSet.buildPath(row, page)+fileName;
				InputStream in = amgr.open(LocaleResources.resolvePath(imgUri));
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap == null) {
					Logger.debugTag("load","load err:"+imgUri);
					// This Error is not an IOException, so the catch below lets it pass.
					throw new Error("Bitmap decode failed " + imgUri);
				}
				Logger.debugTag("load","loaded:"+imgUri);
				// The filter settings and texImage2D act on the bound texture, so setTextureId
				// must have been called before.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		        
				if (smooth)
				{
					gl.glTexParameterx(GL10.GL_TEXTURE_2D,  GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					gl.glTexParameterx(GL10.GL_TEXTURE_2D,  GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				}
				else
				{
					
					gl.glTexParameterx(GL10.GL_TEXTURE_2D,  GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
					gl.glTexParameterx(GL10.GL_TEXTURE_2D,  GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				}
			    
		        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		        gl.glGetError();
		        
		        // texImage2D has already copied the pixels to GL, so the bitmap can be freed here.
		        bitmap.recycle();
		        loaded = true;
			}
		} catch (IOException ioe) {
			throw new Error(ioe);
		}
	}

	public float[] getTexCoords()
	{
		// Covers the full image: width 100 on a 128-wide texture gives u from 0 to 0.78125.
		return Geometry.texCoords(0, width, 0, height, textureWidth, textureHeight);
	}

	public int getTextureId() {
		return textureId;
	}

	public int getHeight() {
		return height;
	}

	public void markUnloaded() {
		loaded = false;
	}

	public int getWidth() {
		return width;
	}
	public int getTextureHeight() {
		return textureHeight;
	}

	public int getTextureWidth() {
		return textureWidth;
	}
	
}
