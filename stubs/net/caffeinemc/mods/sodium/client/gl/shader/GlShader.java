// Stand-in for Sodium's compiled GL shader.
package net.caffeinemc.mods.sodium.client.gl.shader;

import org.lwjgl.opengl.GL20C;

public final class GlShader {
    private final int handle;

    public GlShader(int handle) {
        this.handle = handle;
    }

    public int handle() {
        return handle;
    }

    public void delete() {
        GL20C.glDeleteShader(handle);
    }
}
