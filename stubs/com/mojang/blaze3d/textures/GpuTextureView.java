// Stand-in for the game renderer's view of a GPU texture.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture) {
}
