package art.arcane.wormholes.modded.client.render;

import org.lwjgl.opengl.GL30C;

/**
 * Saves the bound draw and read framebuffers and puts them back on close.
 */
public record PortalFramebufferScope(int draw, int read) implements AutoCloseable {
    public static PortalFramebufferScope capture() {
        return new PortalFramebufferScope(GL30C.glGetInteger(GL30C.GL_DRAW_FRAMEBUFFER_BINDING),
                GL30C.glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING));
    }

    @Override
    public void close() {
        GL30C.glBindFramebuffer(GL30C.GL_DRAW_FRAMEBUFFER, draw);
        GL30C.glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, read);
    }
}
