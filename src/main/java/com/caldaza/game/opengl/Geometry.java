package com.caldaza.game.opengl;

/**
 * Routines for building simple 2D quad geometry.
 */
public final class Geometry {
	// ----------------------------------------------------------------------
	// PUBLIC METHODS

	/**
	 * Fills out an array with quad coordinates normalized by the source size.
	 */
	public static void fillTexCoords(float x0, float x1, float y0, float y1,
									float srcWidth, float srcHeight, float[] dest) {
		// Writes eight floats, one (x, y) pair per corner in texIndex order, so dest needs at
		// least that length. Example: x0 20 over srcWidth 128 gives 0.15625.
		for (int i = 0; i < texIndex.length; i++)
			switch (texIndex[i]) {
				case 1:
					dest[i] = x0 / srcWidth;
					break;
				case 2:
					dest[i] = x1 / srcWidth;
					break;
				case 3:
					dest[i] = y0 / srcHeight;
					break;
				case 4:
					dest[i] = y1 / srcHeight;
					break;
			}
	}

	/**
	 * Fills out an array with quad corner coordinates, the third component of each corner being zero.
	 */
	public static void fillVertices(float x0, float x1, float y0, float y1, float[] dest) {
		// Writes twelve floats, one (x, y, z) triple per corner with z always 0, in the same
		// corner order as fillTexCoords.
		for (int i = 0; i < vertIndex.length; i++)
			switch (vertIndex[i]) {
				case 0:
					dest[i] = 0;
					break;
				case 1:
					dest[i] = x0;
					break;
				case 2:
					dest[i] = x1;
					break;
				case 3:
					dest[i] = y0;
					break;
				case 4:
					dest[i] = y1;
					break;
			}
	}

	/**
	 * Allocates an array filled by fillVertices.
	 */
	public static float[] vertices(float x0, float x1, float y0, float y1) {
		float[] ret = new float[vertIndex.length];
		fillVertices(x0, x1, y0, y1, ret);
		return ret;
	}

	/**
	 * Allocates an array filled by fillTexCoords.
	 */
	public static float[] texCoords(float x0, float x1, float y0, float y1,
								   float srcWidth, float srcHeight) {
		float[] ret = new float[texIndex.length];
		fillTexCoords(x0, x1, y0, y1, srcWidth, srcHeight, ret);
		return ret;
	}

	// ----------------------------------------------------------------------
	// PRIVATE MEMBERS

	private static final int UNUSED = 0, U0 = 1, U1 = 2, V0 = 3, V1 = 4;

	/**
	 * The corner order (u0,v0), (u0,v1), (u1,v1), (u1,v0) must match texIndex so both arrays
	 * describe the same corners.
	 */
	private static final int[] vertIndex =
			{
					U0, V0, UNUSED,
					U0, V1, UNUSED,
					U1, V1, UNUSED,
					U1, V0, UNUSED
			};

	private static final int[] texIndex =
			{
					U0, V0,
					U0, V1,
					U1, V1,
					U1, V0
			};
}
