// Stand-in for Iris's shader storage buffer.
package net.irisshaders.iris.gl.buffer;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.opengl.GL43C;

public class ShaderStorageBuffer {
    private static final Set<ShaderStorageBuffer> ACTIVE_BUFFERS = new HashSet<>();
    private final int id = GL43C.glGenBuffers();

    public ShaderStorageBuffer(int size) {
        GL43C.glBindBuffer(GL43C.GL_SHADER_STORAGE_BUFFER, id);
        GL43C.glBufferData(GL43C.GL_SHADER_STORAGE_BUFFER, size, GL43C.GL_DYNAMIC_DRAW);
        GL43C.glBindBuffer(GL43C.GL_SHADER_STORAGE_BUFFER, 0);
        ACTIVE_BUFFERS.add(this);
    }

    protected void destroy() {
        GL43C.glDeleteBuffers(id);
    }
}
