/*
 * Draws a textured disc as a triangle fan that fills in wedge by wedge, like a radial gauge. The
 * constructor builds a fixed fan of a centre vertex, 300 rim points and a closing point, with
 * matching texture coordinates. setCount chooses how many of the 300 wedges draw. draw uploads and
 * binds the ImageSprite and renders the first count + 2 fan vertices, placed at the inherited
 * width, height and skew values.
 */
package com.caldaza.hunter.enemy;

import android.util.FloatMath;

import com.caldaza.game.opengl.Buffers;
import com.caldaza.game.opengl.ImageSprite;
import com.caldaza.game.opengl.Texture;
import com.caldaza.game.opengl.scaling.ScalerHolder;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ArcIndicator extends Transform {
	/**
	 * Number of wedges drawn, from 0 up to capacity. draw adds the centre vertex and one rim point
	 * to it.
	 */
	public int count = 0;
	private FloatBuffer vertexBuffer = null;
	public int capacity = 300;
	private ImageSprite texture;
	private float texScale;
	private FloatBuffer texCoordBuffer;

	public ArcIndicator(Texture texture) {
		this(texture, texture.getWidth() / 2, texture.getHeight() / 2);
	}

	private ArcIndicator(Texture image, float centerX, float centerY) {
		// The cast throws ClassCastException for any Texture that is not an ImageSprite.
		texture = (ImageSprite) image;
		texScale = ScalerHolder.scaler.getScale(1);	
		
		float usedWidth = ((float) image.getWidth()) / texture.getTextureWidth();
		float usedHeight = ((float) image.getHeight()) / texture.getTextureHeight();
		// fan vertices: centre at index 0, then 300 points around the circle starting at the top, then a closing point
		float[] vertices = new float[302 * 3];
		int i = 3;
		for (int step = 0; step < 300; ++step) {
			// Step 0 gives a = π/2, so the rim starts at (0, 40). Each step adds 2π/300 (1.2
			// degrees), and the negated cosine moves the following points toward +x.
			float a = (float) (0.5 * Math.PI + step * 2 * Math.PI / 300);
			vertices[i] = -40 * FloatMath.cos(a);
			vertices[i + 1] = 40 * FloatMath.sin(a);
			i += 3;
		}
		// The closing point repeats the first rim point (0, 40), so a count of 300 closes the
		// circle. Its z, like every z here, stays 0.
		vertices[i] = 0;
		vertices[i + 1] = 40;

		vertexBuffer = Buffers.allocateFloats(vertices.length);
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		float px;
		float py;
		double inverseWidth = 1.0f / image.getWidth();
		double inverseHeight = 1.0f / image.getHeight();
		float h = image.getHeight();
		int offset = 0;
		// Texture coordinates are written back into the same array. Vertex k reads indices 3k and
		// 3k+1 and writes 2k and 2k+1, so writes never overtake positions that are still unread.
		// With the default half-size centre, the centre vertex maps to about the middle of the
		// used area.
		int texCoordCount = vertices.length / 3 * 2;
		for (i = 0; i < texCoordCount; i = i + 2) {
			px = vertices[offset] + centerX;
			py = vertices[offset + 1] + centerY;
			// Shifts by the texture centre, flips v with h - py, and scales by usedWidth and
			// usedHeight for the used part of the GL texture.
			vertices[i] = (float) ((px * inverseWidth) * usedWidth);
			vertices[i + 1] = (float) (((h - py) * inverseHeight) * usedHeight);
			offset += 3;
		}
		texCoordBuffer = Buffers.allocateFloats(texCoordCount);
		texCoordBuffer.put(vertices, 0, texCoordCount);
		texCoordBuffer.position(0);
		this.count = 0;
	}

	public final void setCount(int value) {
		// Only the upper end is clamped. Any value of 0 or less leaves fewer than three vertices,
		// so draw renders nothing.
		if (value <= capacity) {
			count = value;
		} else {
			count = capacity;
		}
	}

	public final void draw(GL10 gl) {
		// Example: count 150 draws 152 vertices, the centre plus rim points 0 to 150, which is a
		// half disc. Count 300 reaches the closing point.
		int vertexCount = count + 2;
		if (vertexCount >= 3) {
			texture.upload(gl);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
			gl.glPushMatrix();
			gl.glTranslatef(width, height, skew);
			// scaleY is used for both axes, and a z scale of 0 flattens the fan.
			gl.glScalef(scaleY * texScale, scaleY * texScale, 0);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, vertexCount);
			gl.glPopMatrix();
		}
	}
}
