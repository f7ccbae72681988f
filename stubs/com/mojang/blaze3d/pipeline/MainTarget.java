// Stand-in for the game renderer's main render target, the one the window shows.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.TextureFormat;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super("Main", true);
        createFrameBuffer(width, height);
    }

    private void createFrameBuffer(int width, int height) {
        var device = RenderSystem.getDevice();
        this.width = width;
        this.height = height;
        colorTexture = device.createTexture(label + " / Color", TextureFormat.RGBA8, width, height);
        colorTextureView = device.createTextureView(colorTexture);
        depthTexture = device.createTexture(label + " / Depth", TextureFormat.DEPTH32, width, height);
        depthTextureView = device.createTextureView(depthTexture);
    }
}
