/*
 * Base for sprites that show one of several textures from a TextureSet, chosen by currentFrame.
 * The constructor only resolves the textures. Subclasses call buildBuffers to get one
 * texture-coordinate buffer per frame and to fill maxWidth and maxHeight, which stay 0 until then.
 */
package com.caldaza.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public abstract class AnimatedSprite extends  QuadBase {


	public AnimatedSprite(TextureSet textureSet, int[] assetIds) {
		this.frames = new Texture[assetIds.length];

		for (int i = 0; i < assetIds.length; i++) {
			this.frames[i] = textureSet.getTexture(assetIds[i]);
		}
	}
	 
	protected Texture[] frames;
	protected int currentFrame;

	protected float maxWidth;
	protected float maxHeight;
	
	protected FloatBuffer[] texCoordFloats = null;
	protected ByteBuffer[] texCoordBuffers = null;

	public float getMaxWidth() {
		return this.maxWidth;
	}
	
	public final void setFrame(int currentFrame) {
		// Out-of-range frames wrap: with 4 frames, setFrame(6) selects 2, and any negative value
		// selects 0. An empty frames array makes the modulo throw ArithmeticException.
		if (currentFrame >= 0)
			this.currentFrame = currentFrame % this.frames.length;
		else
			this.currentFrame = 0;
	}
	public float getMaxHeight() {
		return this.maxHeight;
	}

	public final float getWidth() {
		return this.maxWidth;
	}
	
	public final float getHeight() {
		return this.maxHeight;
	}

	protected void buildBuffers() {
		texCoordFloats = new FloatBuffer[frames.length];
		texCoordBuffers = new ByteBuffer[frames.length];

		for (int i = 0; i < this.frames.length;
				i++) {
			final Texture frame = frames[i];

			// 32 bytes hold four (s, t) float pairs, one per quad corner.
			texCoordBuffers[i] = Buffers.allocateBytes(32);
			texCoordFloats[i] = Buffers
					.asFloats(texCoordBuffers[i]);
			texCoordFloats[i].put(frame.getTexCoords());
			texCoordFloats[i].position(0);
		}
	}
}
