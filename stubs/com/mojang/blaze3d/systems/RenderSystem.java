// Stand-in for the game renderer's global state.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.client.renderer.DynamicUniforms;

public final class RenderSystem {
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;
    private static GpuDevice device;
    private static DynamicUniforms dynamicUniforms;

    public static void initRenderer(GpuDevice gpuDevice) {
        device = gpuDevice;
        dynamicUniforms = new DynamicUniforms();
    }

    public static GpuDevice getDevice() {
        return device;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return dynamicUniforms;
    }
}
