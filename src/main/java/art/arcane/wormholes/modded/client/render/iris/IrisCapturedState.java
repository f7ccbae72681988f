package art.arcane.wormholes.modded.client.render.iris;

import org.lwjgl.opengl.GL20C;

/**
 * The global GL state a pipeline build changes beside its textures and framebuffer: the program in use.
 */
record IrisCapturedState(int program) {
    static IrisCapturedState capture() {
        return new IrisCapturedState(GL20C.glGetInteger(GL20C.GL_CURRENT_PROGRAM));
    }

    void restore() {
        GL20C.glUseProgram(program);
    }
}
