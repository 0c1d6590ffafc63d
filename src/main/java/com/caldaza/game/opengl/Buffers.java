/*
 * Allocates direct NIO buffers in native byte order and turns byte buffers into float or short
 * views, the form in which OpenGL pointer calls read vertex, texture-coordinate and index data.
 */
package com.caldaza.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Utility to allocate buffers
 */
public final class Buffers {

    //分配一个字节数组
    public static ByteBuffer allocateBytes(int byteCount) {
        ByteBuffer buf = ByteBuffer.allocateDirect(byteCount);
        buf.order(ByteOrder.nativeOrder());
        return buf;
    }

    // 字节转换为floatbuffer
    public static FloatBuffer asFloats(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    public static FloatBuffer allocateFloats(int floatCount) {
        // Each float takes four bytes, so 10 floats need 40 bytes; the order is set first because
        // the view keeps the order the buffer had when it was made.
        ByteBuffer buf = ByteBuffer.allocateDirect(4 * floatCount);
        buf.order(ByteOrder.nativeOrder());
        return buf.asFloatBuffer();
    }

    public static ShortBuffer asShorts(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asShortBuffer();
    }
}
