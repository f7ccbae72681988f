/*
 * Redirects render output into a portal render target, over a bounded region, while the scope is
 * open. Opening swaps the global color and depth output overrides to the target's views and makes
 * this the thread's current scope. Closing restores the overrides and the scope saved at
 * construction. Scopes nest, so they must close in the reverse order of opening, as
 * try-with-resources does.
 */
package art.arcane.wormholes.modded.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;

public final class PortalDrawScope implements AutoCloseable {
    private static final ThreadLocal<PortalDrawScope> CURRENT = new ThreadLocal<>();

    private final RenderTarget target;
    private final RenderPass.RenderArea area;
    /**
     * These initializers run before the constructor body, so they capture the outer scope and
     * overrides before the constructor replaces them.
     */
    private final PortalDrawScope previous = CURRENT.get();
    private final GpuTextureView previousColor = RenderSystem.outputColorTextureOverride;
    private final GpuTextureView previousDepth = RenderSystem.outputDepthTextureOverride;

    PortalDrawScope(RenderTarget target, PortalViewport viewport) {
        this.target = target;
        this.area = new RenderPass.RenderArea(
                viewport.x(),
                viewport.y(),
                viewport.width(),
                viewport.height());
        RenderSystem.outputColorTextureOverride = target.getColorTextureView();
        RenderSystem.outputDepthTextureOverride = target.getDepthTextureView();
        CURRENT.set(this);
    }

    public static PortalDrawScope current() {
        return CURRENT.get();
    }

    public GpuTextureView color() {
        return target.getColorTextureView();
    }

    public GpuTextureView depth() {
        return target.getDepthTextureView();
    }

    public RenderPass.RenderArea area() {
        return area;
    }

    @Override
    public void close() {
        RenderSystem.outputColorTextureOverride = previousColor;
        RenderSystem.outputDepthTextureOverride = previousDepth;
        // With no outer scope, the thread's slot is emptied rather than set to null.
        if (previous == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(previous);
        }
    }
}
