// Stand-in for the game renderer's main render target.
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super("Main", true);
        createFrameBuffer(width, height);
    }

    private void createFrameBuffer(int width, int height) {
        allocate(width, height);
    }
}
