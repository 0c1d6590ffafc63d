/*
 * Shares one 12-byte index buffer that splits a four-vertex quad into triangles 0-1-3 and 1-2-3.
 * These are the six indices that the sprite draws here pass to glDrawElements.
 */
package com.caldaza.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class QuadBase {
	protected static final ByteBuffer indexBuffer;

	protected static final short indices[] = { 0, 1, 3, // first triangle
			1, 2, 3 // second triangle
	};
	
	static {
		indexBuffer = Buffers.allocateBytes(indices.length * 2);
		final ShortBuffer indexShorts = Buffers.asShorts(indexBuffer);
		indexShorts.put(indices);
		indexShorts.position(0);
	}
}
