/*
 * Animated sprite whose frames, which may differ in size, are placed inside one shared box. Each
 * frame is shifted per axis by the chosen alignment and then scaled to the screen. buildBuffers
 * first finds the largest raw frame extents. It then writes one vertex quad per frame with its
 * offsets, and finally converts the stored extents to scaled units. draw binds the current frame's
 * texture and its precomputed buffers. In this class maxWidth collects frame heights and maxHeight
 * frame widths, and the offset and getter code is written against that pairing.
 */
package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScreenScaler;
import com.caldaza.game.rate.Alignment;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class AlignedSprite extends AnimatedSprite {
	
	private static int[] alignmentMap;

	protected FloatBuffer[] vertexFloats;
	protected ByteBuffer[] vertexBuffers;
	private Alignment alignX;
	private Alignment alignY;
	private ScaleMode scaleMode;
	
	/**
	 * Lazily built map from Alignment ordinal to the switch codes used in buildBuffers: Left 1,
	 * Right 2, Top 3, Bottom 4, CENTER 5.
	 */
	private static int[] getAlignmentMap() {
		if (alignmentMap == null) {
			alignmentMap = new int[Alignment.values().length];
			alignmentMap[Alignment.Bottom.ordinal()] = 4;
			alignmentMap[Alignment.CENTER.ordinal()] = 5;
			alignmentMap[Alignment.Left.ordinal()] = 1;
			alignmentMap[Alignment.Right.ordinal()] = 2;
			alignmentMap[Alignment.Top.ordinal()] = 3;
		}		
		return alignmentMap;
	}
	
	public AlignedSprite(TextureSet textureSet, int[] assetIds,
			ScaleMode scaleMode, Alignment alignmentX, Alignment alignmentY) {
		super(textureSet, assetIds);
		this.scaleMode = scaleMode;
		this.alignX = alignmentX;
		this.alignY = alignmentY;
		// Called after scaleMode and the alignments are set, because the override reads them.
		buildBuffers();
	}
	
	/**
	 * Computed from the current frame rather than the stored maximum, so the result changes with
	 * setFrame; it scales that frame's height.
	 */
	@Override
	public final float getMaxWidth() {
		final Texture frame = this.frames[this.currentFrame];
        final ScreenScaler scaler = ScreenScaler.instance;
        return scaler.scaleHeight(frame.getHeight(), scaleMode);
	}
	
	@Override
	public final float getMaxHeight() {
		final Texture frame = this.frames[this.currentFrame];
        final ScreenScaler scaler = ScreenScaler.instance;
        return scaler.scaleWidth(frame.getWidth(),scaleMode);
	}
	
	public final void draw(GL10 gl) {
		int frameId = this.currentFrame;
		this.frames[frameId].upload(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.frames[frameId].getTextureId());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffers[frameId]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffers[frameId]);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
				indexBuffer);
	}
	
	@Override
	protected final void buildBuffers() {
		super.buildBuffers();
		final ScreenScaler scaler = ScreenScaler.instance;
		int length = this.frames.length;

		for (int i = 0; i < length; i++) {
			Texture frame = this.frames[i];

			// These are raw, unscaled maxima over all frames. They start from whatever the fields
			// hold, which is 0 on a fresh sprite.
			if (this.maxWidth < frame.getHeight()) {
				this.maxWidth = frame.getHeight();
			}

			if (this.maxHeight < frame.getWidth()) {
				this.maxHeight = frame.getWidth();
			}
		}
		this.vertexFloats = new FloatBuffer[length];
		this.vertexBuffers = new ByteBuffer[length];

		for (int i = 0; i < this.frames.length; i++) {
			// 48 bytes hold four vertices of three floats each, read through the shared six-entry
			// index buffer.
			vertexBuffers[i] = Buffers.allocateBytes(48);
			vertexFloats[i] = Buffers
					.asFloats(vertexBuffers[i]);

			final Texture frame = this.frames[i];
            float xOffset;
			// Horizontal offset: Left (code 1) gets none, Right (2) gets the full gap, and
			// anything else gets half. With a widest frame of 64 and a frame of 40, Right gives
			// scaleWidth(24) and centre gives scaleWidth(12).
			switch (getAlignmentMap()[alignX.ordinal()]) {
			case 1:
                xOffset = 0;
				break;

			case 2:
                xOffset = scaler.scaleWidth(this.maxHeight - frame.getWidth(),
                        scaleMode);
				break;

			default:
                xOffset = scaler.scaleWidth((this.maxHeight
						- frame.getWidth()) / 2, scaleMode);
			}

            float yOffset;
			// Vertical offset: Top (3) takes the full gap and Bottom (4) takes none. Any other
			// alignment, including Left and Right, is centred.
			switch (getAlignmentMap()[alignY.ordinal()]) {
			case 3:
                yOffset = scaler.scaleHeight(this.maxWidth - frame.getHeight(),
                        scaleMode);
				break;

			case 4:
                yOffset = 0;
				break;
			default:
                yOffset = scaler.scaleHeight((this.maxWidth
						- frame.getHeight()) / 2, scaleMode);
			}

			final float[] newVertex = frame.getQuad(xOffset,
                    yOffset, scaleMode);

			vertexFloats[i].put(newVertex);
			// Rewound so glVertexPointer reads from the first float.
			vertexFloats[i].position(0);
		}

        // Converted to scaled units only after the loop, because the offsets above need the raw
        // values.
        this.maxHeight = scaler.scaleWidth(this.maxHeight,
				scaleMode);
		this.maxWidth = scaler.scaleHeight(this.maxWidth,
				scaleMode);
	}
}
