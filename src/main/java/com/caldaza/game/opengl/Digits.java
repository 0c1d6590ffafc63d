package com.caldaza.game.opengl;

import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScreenScaler;
import com.caldaza.game.rate.DigitUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 数字显示
 */
public final class Digits extends QuadBase
{
	private ImageSprite sprite;
	private float lineHeight; // 行高
	private float charWidth; // 字符宽度
	/**
	 * Start x, in source pixels, of each digit's cell, built as a running sum of sprite.offsets.
	 * With width 100 and ten 10-pixel cells this gives 0, 10, 20 … 90.
	 */
	private float[] offsets;
	private int capacity; // 容量

	protected ByteBuffer texCoordBytes;
	protected ByteBuffer vertexBytes;
	protected ByteBuffer indexBytes;
	protected FloatBuffer vertexFloats;
	protected FloatBuffer texCoordFloats;
	protected ShortBuffer indexShorts;
	// ----------------------------------------------------------------------
	// PRIVATE MEMBERS

	/** Number of glyphs laid out				已布局的字符数*/
	private int glyphCount;

	/** Digits being displayed					显示的数字 */
	private int[] shownDigits;

	/** Reusable 2D quad geometry				可重复使用的2d的geometry*/
	private float[] quadTexCoords = new float[8];
	private float[] quadVertices = new float[12];

	// ----------------------------------------------------------------------
	// PUBLIC METHODS

	/**
	 * Creates a font from an image sprite.
	 */
	public Digits(TextureSet textureSet, int sprite)
	{
		// 设置精灵纹理
		this.sprite = (ImageSprite) textureSet.getTexture(sprite);
		// The buffers and indices below are sized from this, so layout must never get more than
		// capacity digits or the puts overflow.
		capacity = 10;// 默认就是最大10位的数字
		// 设置偏移纹理
		offsets = new float[this.sprite.offsets.length];
		offsets[0] = 0;
		for (int i = 1; i < this.sprite.offsets.length; i++)
			offsets[i] = offsets[i - 1] + this.sprite.offsets[i - 1];

		lineHeight = ScreenScaler.instance.scaleHeight(this.sprite.getHeight(), ScaleMode.KeepRatio);
		charWidth = ScreenScaler.instance.scaleWidth(this.sprite.getWidth(), ScaleMode.KeepRatio) / 10f;

		// 初始化缓存--------------------------------------------------------------------------------------------------
		texCoordBytes = Buffers.allocateBytes(4 * 8 * capacity);
		// 48 bytes per glyph hold four corners of three floats. texCoordBytes above holds four
		// corners of two floats, 32 bytes.
		vertexBytes = Buffers.allocateBytes(4 * 12 * capacity);
		indexBytes = Buffers.allocateBytes(Short.SIZE / 8 * 6 * capacity);

		// 设置缓存
		vertexFloats = Buffers.asFloats(vertexBytes);
		// texCoordFloats writes into texCoordBytes and vertexFloats into vertexBytes. layout and
		// draw both rely on this pairing.
		texCoordFloats = Buffers.asFloats(texCoordBytes);
		indexShorts = Buffers.asShorts(indexBytes);

		// Glyph i uses vertices 4i to 4i+3, so its indices are shifted by 4 per glyph. With
		// capacity 10 the largest index is 39, which fits a short.
		for (short i = 0; i < capacity; i++) {
			// 每个字符的两个三角形的顶点索引，按字符偏移4个顶点
			short[] indicesNew = new short[indices.length];
			for (int index = 0; index < indices.length; index++)
				indicesNew[index] = (short) (indices[index] + i * 4);
			indexShorts.put(indicesNew);
		}
		// Rewind so glDrawElements reads from the first index.
		indexShorts.position(0);
	}

	/**
	 * Returns the line height for this font in pixels.	返回字体的高
	 */
	public final float getLineHeight() {
		return lineHeight;
	}

	/**
	 * Sets the number to be displayed.		设置数字
	 */
	public final void setText(int value) {
		int[] digits = new int[10];
		// The code takes the digits in use to be digits[startIndex..9] and moves them to the front
		// so layout reads them from index 0.
		int startIndex = DigitUtil.splitDigits(value, digits);
		int length = digits.length - startIndex;
		System.arraycopy(digits, startIndex, digits, 0, length);
		layout(digits, length);
	}

	/**
	 * Draws the string.					绘制字体
	 */
	public final void draw(GL10 gl) {
		// 载入纹理
		sprite.upload(gl);
		// upload comes first so the texture exists before it is bound. Only the first glyphCount *
		// 6 indices are drawn.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.getTextureId());

		// 设置数据
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);

		// 绘制
		gl.glDrawElements(GL10.GL_TRIANGLES, glyphCount * 6, GL10.GL_UNSIGNED_SHORT, indexBytes);
	}

	/**
	 * Begins laying out glyphs for a string.	开始布局字符串的字符
	 */
	public final void layout(int[] digits, int count) {
		shownDigits = digits;
		glyphCount = count;

		// Every layout rewrites from the start, so glyphs left from a longer earlier number are
		// not drawn past glyphCount.
		texCoordFloats.position(0);
		vertexFloats.position(0);

		float x = 0;
		for (int i = 0; i < glyphCount; i++) {
			// idx picks the cell in the strip and must be 0 to 9 for the digit sprite.
			int idx = shownDigits[i];
			float yt = sprite.getHeight();
			float cellWidth = sprite.offsets[idx];
			float x0 = offsets[idx];
			float x1 = offsets[idx] + cellWidth;

			// The source cell, normalized by the texture size, goes into texCoordBytes.
			Geometry.fillTexCoords(x0, x1, 0, yt,
					sprite.getTextureWidth(), sprite.getTextureHeight(), quadTexCoords);
			texCoordFloats.put(quadTexCoords);
			float scaledWidth = ScreenScaler.instance.scaleHeight(cellWidth, ScaleMode.KeepRatio);

			// Screen quad. y0 is lineHeight and y1 is 0, so the glyph spans y 0 to lineHeight, and
			// x advances by the scaled cell width.
			Geometry.fillVertices(x, x + scaledWidth, lineHeight, 0, quadVertices);
			vertexFloats.put(quadVertices);
			x += scaledWidth;
		}
		// Rewind so draw hands GL the buffers from their start.
		texCoordFloats.position(0);
		vertexFloats.position(0);
	}

	/**
	 * Returns the width of the laid-out digits.
	 */
	public final float getWidth() {
		// 字符宽度 * 字符总数
		return charWidth * glyphCount;
	}
}
