// Stand-in for the game renderer's native byte buffer.
package com.mojang.blaze3d.vertex;

import org.lwjgl.system.MemoryUtil;

public class ByteBufferBuilder implements AutoCloseable {
    private long pointer;

    public ByteBufferBuilder(int capacity) {
        pointer = MemoryUtil.nmemAlloc(capacity);
    }

    public boolean isClosed() {
        return pointer == 0L;
    }

    @Override
    public void close() {
        MemoryUtil.nmemFree(pointer);
        pointer = 0L;
    }
}
