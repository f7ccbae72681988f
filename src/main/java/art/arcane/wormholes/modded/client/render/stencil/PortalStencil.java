package art.arcane.wormholes.modded.client.render.stencil;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Decides which render targets get a stencil in their depth buffer.
 */
public final class PortalStencil {
    // Labels of the mod's own portal view targets start with this
    private static final String LABEL = "Wormholes";

    private PortalStencil() {
    }

    // The decision reaches the depth texture through the render device (no mixin changes the format)
    public static void createTarget(boolean stencil, Runnable create) {
        GpuDevice device = RenderSystem.getDevice();
        boolean outer = device.stencilDepth;
        device.stencilDepth = stencil;
        try {
            create.run();
        } finally {
            device.stencilDepth = outer;
        }
    }

    // The main target and the mod's own targets draw portal views; the stencil lives in the depth buffer
    public static boolean stencilTarget(RenderTarget target, String label) {
        return target.useDepth && (target instanceof MainTarget || label.startsWith(LABEL));
    }
}
