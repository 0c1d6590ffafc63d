/*
 * Draws one texture as a single quad whose vertices and texture coordinates are computed once, in
 * the constructor. Width and height are the texture size scaled by the given ScaleMode. The vertex
 * data comes from the texture's getBounds with that same mode.
 */
package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScreenScaler;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class QuadSprite extends QuadBase {

	private Texture sprite;
	
	protected FloatBuffer texCoordFloats;
	protected FloatBuffer vertexFloats;
	protected ByteBuffer vertexBuffer;
	protected ByteBuffer texCoordBuffer;
	
	private float width;
	private float height;
	private ScaleMode scaleMode;

	public QuadSprite(TextureSet textureSet, int assetId, ScaleMode scaleMode) {
		this.sprite = textureSet.getTexture(assetId);
		this.scaleMode = scaleMode;
		// Four corners: 32 bytes of (s, t) floats here and 48 bytes of (x, y, z) floats below.
		texCoordBuffer = Buffers.allocateBytes(32);
		vertexBuffer = Buffers.allocateBytes(48);
		this.vertexFloats = Buffers.asFloats(vertexBuffer);
		texCoordFloats = Buffers.asFloats(texCoordBuffer);
		
		ScreenScaler scaler = ScreenScaler.instance;
		this.texCoordFloats.put(sprite.getTexCoords());
		// Position reset to 0 so GL reads the buffer from its start.
		texCoordFloats.position(0);
		this.width = scaler.scaleWidth(this.sprite.getWidth(), scaleMode);
		this.height = scaler.scaleHeight(this.sprite.getHeight(),scaleMode);
		this.vertexFloats.put(sprite.getBounds(scaleMode));
		this.vertexFloats.position(0);
	}
	
	public final float getWidth() {
		return this.width;
	}

	public final float getHeight() {
		return this.height;
	}
	
	public final void draw(GL10 gl) {
		// The texture is asked to upload before its id is bound, on every draw.
		this.sprite.upload(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.sprite.getTextureId());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
				QuadBase.indexBuffer);
	} 
}
