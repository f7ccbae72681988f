// Stand-in for the game renderer's texture formats.
package com.mojang.blaze3d.textures;

import org.lwjgl.opengl.GL30C;

public enum TextureFormat {
    RGBA8(GL30C.GL_RGBA8, GL30C.GL_RGBA, GL30C.GL_UNSIGNED_BYTE, GL30C.GL_COLOR_ATTACHMENT0),
    DEPTH32(GL30C.GL_DEPTH_COMPONENT32F, GL30C.GL_DEPTH_COMPONENT, GL30C.GL_FLOAT, GL30C.GL_DEPTH_ATTACHMENT),
    DEPTH32_STENCIL8(GL30C.GL_DEPTH32F_STENCIL8, GL30C.GL_DEPTH_STENCIL, GL30C.GL_FLOAT_32_UNSIGNED_INT_24_8_REV,
            GL30C.GL_DEPTH_STENCIL_ATTACHMENT);

    public final int internalFormat;
    public final int format;
    public final int type;
    public final int attachment;

    TextureFormat(int internalFormat, int format, int type, int attachment) {
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        this.attachment = attachment;
    }
}
