// Stand-in for the game renderer's render target.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

public abstract class RenderTarget {
    public int width;
    public int height;
    public final boolean useDepth;
    protected final String label;
    private GpuTexture colorTexture;
    private GpuTextureView colorTextureView;
    private GpuTexture depthTexture;
    private GpuTextureView depthTextureView;

    protected RenderTarget(String label, boolean useDepth) {
        this.label = label;
        this.useDepth = useDepth;
    }

    public void resize(int width, int height) {
        colorTexture.close();
        if (depthTexture != null) {
            depthTexture.close();
        }
        createBuffers(width, height);
    }

    /**
     * Unlike the game's createBuffers, this stub does not check that width and height lie between
     * 1 and the device's maximum texture size.
     */
    public void createBuffers(int width, int height) {
        allocate(width, height);
    }

    // The colour texture, and the depth texture where the target has depth
    protected void allocate(int width, int height) {
        var device = RenderSystem.getDevice();
        this.width = width;
        this.height = height;
        if (useDepth) {
            depthTexture = device.createTexture(label + " / Depth", TextureFormat.DEPTH32, width, height);
            depthTextureView = device.createTextureView(depthTexture);
        }
        colorTexture = device.createTexture(label + " / Color", TextureFormat.RGBA8, width, height);
        colorTextureView = device.createTextureView(colorTexture);
    }

    public GpuTexture getColorTexture() {
        return colorTexture;
    }

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public GpuTexture getDepthTexture() {
        return depthTexture;
    }

    public GpuTextureView getDepthTextureView() {
        return depthTextureView;
    }
}
