/*
 * Draws one named frame out of a sprite sheet that PlistParser has already loaded. setTextureSet
 * fetches the frame by name, and its TextureInfo, shared with every frame of the same sheet, holds
 * the texture id, the loaded flag and the sheet size. upload, release and setTextureId therefore
 * act on the whole sheet, not on this frame alone. getQuad places the trimmed frame inside its
 * original size, and getTexCoords picks out its sub-rectangle of the sheet.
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

public final class PlistSprite extends TexturedSprite
{
	private TextureInfo info;
	private FrameInfo frame;
	private boolean smooth = true;
	private String name;
	public PlistSprite(String name)
	{
		// Row and page are not known here; getPage reads the page from the sheet info.
		super(-1, -1);
		this.name = name;
	}
	
	public int getPage() {
		return info.page;
	}
	public void setTextureId(int textureId)
	{
		// Only the first id is kept, so every frame of one sheet uses the same texture.
		if (info.textureId == 0) info.textureId = textureId;
	}

	public void setTextureSet(TextureSet textureSet)
	{
		super.setTextureSet(textureSet);
		// PlistParser.load must run first; an unknown name is logged, and then frame.texture
		// throws NullPointerException.
		frame = PlistParser.instance.getFrame(name);
		if(frame==null) {
			System.err.println("get "+name+" is null");
		}
		info = frame.texture;
	}
	
	public void release(GL10 gl)
	{
		// This deletes the texture of the whole sheet and marks it unloaded for every sprite that
		// shares it.
		gl.glDeleteTextures(1, new int[] { info.textureId },  0);
		markUnloaded();
	}

	public float[] getQuad(float x, float y, ScaleMode scaleMode)
	{
		ScreenScaler scaler = ScreenScaler.instance;
		float width = scaler.scaleWidth(frame.width, scaleMode);
		float height = scaler.scaleHeight(frame.height, scaleMode);
		// Centers the trimmed frame inside its original size: offsetX 2, originalWidth 100 and
		// width 80 give 2 + 50 - 40 = 12.
		float offsetX = frame.offsetX + frame.originalWidth / 2.0F - frame.width / 2.0F;
		float offsetY = frame.offsetY + frame.originalHeight / 2.0F - frame.height / 2.0F;
		offsetX = scaler.scaleWidth(offsetX, scaleMode);
		offsetY = scaler.scaleHeight(offsetY, scaleMode);
	
		// y0 gets the bottom edge and y1 the top.
		return Geometry.vertices(x + offsetX, x + offsetX + width, y + offsetY + height, y + offsetY);
	}

	public void upload(GL10 gl)
	{
		try {

			// The loaded flag belongs to the shared sheet, so the sheet is decoded once for all of
			// its frames.
			if(info.row>=0 && !info.loaded) {
				AssetManager amgr = GameStarter.getAssets();
				Logger.debugTag("PlistTexture","ensureLoad.."+info.fileName);
				InputStream in = amgr.open(LocaleResources.resolvePath(info.fileName));
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap == null)
					throw new Error("Bitmap decode failed " + info.fileName);
				
				gl.glBindTexture(GL10.GL_TEXTURE_2D, info.textureId);
		        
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
		        
		        bitmap.recycle();
		        info.loaded = true;
		        
			}
		} catch (IOException ioe) {
			throw new Error(ioe);
		}
	}

	public float[] getTexCoords()
	{
		// Normalized by the sheet size: x 64 and width 32 on a 256-wide sheet give u from 0.25 to
		// 0.375.
		return Geometry.texCoords(frame.x, frame.x + frame.width, frame.y, frame.y + frame.height, info.width, info.height);
	}

	public int getTextureId() {
		return info.textureId;
	}

	/**
	 * Reports the untrimmed original size, not the trimmed frame size used by getQuad.
	 */
	public int getHeight() {
		return frame.originalHeight;
	}

	public void markUnloaded() {
		info.loaded = false;
	}
	public int getWidth() {
		return frame.originalWidth;
	}
}
