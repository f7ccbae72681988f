// Stand-in for the game renderer's GPU device.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL45C;

public class GpuDevice {
    public boolean stencilDepth;
    private final boolean zZeroToOne = GL.getCapabilities().GL_ARB_clip_control;

    public GpuDevice() {
        if (zZeroToOne) {
            GL45C.glClipControl(GL45C.GL_LOWER_LEFT, GL45C.GL_ZERO_TO_ONE);
        }
    }

    public boolean isZZeroToOne() {
        return zZeroToOne;
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }

    public GpuTexture createTexture(String label, TextureFormat format, int width, int height) {
        return new GpuTexture(stencilDepth && format == TextureFormat.DEPTH32 ? TextureFormat.DEPTH32_STENCIL8 : format,
                width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return new GpuTextureView(texture);
    }
}
