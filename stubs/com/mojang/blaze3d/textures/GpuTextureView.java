// Stand-in for the game renderer's texture view.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture) {
}
