// Stand-in for the game renderer's GPU device, over the GL context the game made current.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

public class GpuDevice {
    // While set, depth textures are made with a stencil
    public boolean stencilDepth;

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }

    public GpuTexture createTexture(String label, TextureFormat format, int width, int height) {
        return new GpuTexture(label, stencilDepth && format == TextureFormat.DEPTH32 ? TextureFormat.DEPTH32_STENCIL8
                : format, width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return new GpuTextureView(texture);
    }
}
