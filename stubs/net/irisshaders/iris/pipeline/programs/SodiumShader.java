// Stand-in for Iris's shader interface of a Sodium terrain program.
package net.irisshaders.iris.pipeline.programs;

import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderInterface;

import org.lwjgl.opengl.GL20C;

public class SodiumShader implements ChunkShaderInterface {
    private final int program;

    public SodiumShader(int program) {
        this.program = program;
    }

    /**
     * Only binds the program; Iris also binds uniforms.
     */
    @Override
    public void setupState() {
        GL20C.glUseProgram(program);
    }

    @Override
    public void resetState() {
        GL20C.glUseProgram(0);
    }
}
