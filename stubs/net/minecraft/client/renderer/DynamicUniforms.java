// Stand-in for the game's per-draw uniforms, in a GL uniform buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.opengl.GL31C;
import org.lwjgl.system.MemoryStack;

public final class DynamicUniforms {
    private static final int SIZE = 80;
    private static final int CAPACITY = 1 << 16;
    private final GpuBuffer buffer = new GpuBuffer(GL31C.GL_UNIFORM_BUFFER, CAPACITY);
    private final int alignment = GL31C.glGetInteger(GL31C.GL_UNIFORM_BUFFER_OFFSET_ALIGNMENT);
    private int offset;

    public GpuBufferSlice writeTransform(Matrix4f modelView) {
        return writeTransform(modelView, new Vector4f(1.0F));
    }

    public GpuBufferSlice writeTransform(Matrix4f modelView, Vector4f colour) {
        return writeTransform(new Transform(modelView, colour));
    }

    public GpuBufferSlice writeTransform(Transform transform) {
        // When the buffer is full, this stub wraps to offset 0 and overwrites earlier slices still
        // in use, whereas the game's uniform storage grows its buffer instead.
        if (offset + SIZE > CAPACITY) {
            offset = 0;
        }
        try (MemoryStack stack = MemoryStack.stackPush()) {
            var data = stack.malloc(SIZE);
            transform.modelView().get(0, data);
            transform.colorModulator().get(64, data);
            GL31C.glBindBuffer(GL31C.GL_UNIFORM_BUFFER, buffer.id);
            GL31C.glBufferSubData(GL31C.GL_UNIFORM_BUFFER, offset, data);
            GL31C.glBindBuffer(GL31C.GL_UNIFORM_BUFFER, 0);
        }
        GpuBufferSlice slice = new GpuBufferSlice(buffer, offset, SIZE);
        offset += Math.ceilDiv(SIZE, alignment) * alignment;
        return slice;
    }

    /**
     * The game's Transform also carries a model offset, a texture matrix and a line width.
     */
    public record Transform(Matrix4fc modelView, Vector4fc colorModulator) {
    }
}
