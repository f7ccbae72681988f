// Stand-in for the game renderer's GPU texture.
package com.mojang.blaze3d.textures;

import org.lwjgl.opengl.GL11C;

public class GpuTexture implements AutoCloseable {
    public final int id = GL11C.glGenTextures();
    private final TextureFormat format;
    private final int width;
    private final int height;

    public GpuTexture(TextureFormat format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
        GL11C.glBindTexture(GL11C.GL_TEXTURE_2D, id);
        GL11C.glTexImage2D(GL11C.GL_TEXTURE_2D, 0, format.internalFormat, width, height, 0, format.format,
                format.type, (java.nio.ByteBuffer) null);
        GL11C.glTexParameteri(GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_MIN_FILTER, GL11C.GL_NEAREST);
        GL11C.glBindTexture(GL11C.GL_TEXTURE_2D, 0);
    }

    public TextureFormat getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void close() {
        GL11C.glDeleteTextures(id);
    }
}
