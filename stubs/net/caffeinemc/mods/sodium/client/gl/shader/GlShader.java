// Stand-in for Sodium's GL shader.
package net.caffeinemc.mods.sodium.client.gl.shader;

import org.lwjgl.opengl.GL20C;

public record GlShader(int handle) {
    public void delete() {
        GL20C.glDeleteShader(handle);
    }
}
