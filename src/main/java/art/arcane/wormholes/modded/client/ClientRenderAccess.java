/*
 * Static access to two pieces of renderer state: whether the render device uses a 0 to 1 clip
 * depth range, and the game's main render target.
 */
package art.arcane.wormholes.modded.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;

/**
 * What the mod reads of the game's renderer.
 */
public final class ClientRenderAccess {
    private ClientRenderAccess() {
    }

    public static boolean zeroToOneDepth() {
        return RenderSystem.getDevice().isZZeroToOne();
    }

    public static RenderTarget mainTarget(Minecraft minecraft) {
        return minecraft.getMainRenderTarget();
    }
}
