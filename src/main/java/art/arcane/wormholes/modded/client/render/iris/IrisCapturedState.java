package art.arcane.wormholes.modded.client.render.iris;

import org.lwjgl.opengl.GL20C;

/**
 * The global GL state a pipeline build changes: the program in use and the active texture unit.
 */
record IrisCapturedState(int program, int textureUnit) {
    static IrisCapturedState capture() {
        return new IrisCapturedState(GL20C.glGetInteger(GL20C.GL_CURRENT_PROGRAM),
                GL20C.glGetInteger(GL20C.GL_ACTIVE_TEXTURE));
    }

    void restore() {
        GL20C.glUseProgram(program);
        GL20C.glActiveTexture(textureUnit);
    }
}
