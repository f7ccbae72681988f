package art.arcane.wormholes.modded.client.render;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL32C;

/**
 * What the mod's rendering takes from the host's render device.
 */
public final class WormholesRenderers {
    private static Device device;

    private WormholesRenderers() {
    }

    /**
     * Decided on first use, after the host made its device over the GL context: a core profile context
     * has no fixed-function clip planes, so there the clip plane is done in the shaders.
     */
    public static Device device() {
        if (device == null) {
            device = new Device((GL11C.glGetInteger(GL32C.GL_CONTEXT_PROFILE_MASK) & GL32C.GL_CONTEXT_CORE_PROFILE_BIT) != 0);
        }
        return device;
    }

    public record Device(boolean shaderClipPlanes) {
    }
}
