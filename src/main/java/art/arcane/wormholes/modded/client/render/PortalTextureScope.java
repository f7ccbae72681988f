package art.arcane.wormholes.modded.client.render;

import org.lwjgl.opengl.GL13C;

/**
 * Saves the 2D texture of each unit a pipeline build may bind, and the active unit, until close.
 */
public final class PortalTextureScope implements AutoCloseable {
    private static final int UNITS = 16;
    private final int active = GL13C.glGetInteger(GL13C.GL_ACTIVE_TEXTURE);
    private final int[] textures = new int[UNITS];

    public PortalTextureScope() {
        for (int unit = 0; unit < UNITS; unit++) {
            GL13C.glActiveTexture(GL13C.GL_TEXTURE0 + unit);
            textures[unit] = GL13C.glGetInteger(GL13C.GL_TEXTURE_BINDING_2D);
        }
        GL13C.glActiveTexture(active);
    }

    @Override
    public void close() {
        for (int unit = 0; unit < UNITS; unit++) {
            GL13C.glActiveTexture(GL13C.GL_TEXTURE0 + unit);
            GL13C.glBindTexture(GL13C.GL_TEXTURE_2D, textures[unit]);
        }
        GL13C.glActiveTexture(active);
    }
}
