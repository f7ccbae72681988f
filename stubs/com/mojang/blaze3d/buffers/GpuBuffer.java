// Stand-in for the game renderer's GPU buffer.
package com.mojang.blaze3d.buffers;

import org.lwjgl.opengl.GL15C;

public class GpuBuffer {
    public final int id = GL15C.glGenBuffers();

    public GpuBuffer(int target, int size) {
        GL15C.glBindBuffer(target, id);
        GL15C.glBufferData(target, size, GL15C.GL_DYNAMIC_DRAW);
        GL15C.glBindBuffer(target, 0);
    }
}
