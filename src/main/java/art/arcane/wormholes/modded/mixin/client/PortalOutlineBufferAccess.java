/*
 * An accessor mixin that returns the BufferSource an OutlineBufferSource writes into, so
 * PortalRenderBuffers.close can reach and free that source's byte buffers.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.OutlineBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// The buffer source an outline source wraps
@Mixin(OutlineBufferSource.class)
public interface PortalOutlineBufferAccess {
    @Accessor("outlineBufferSource")
    MultiBufferSource.BufferSource wormholes$buffers();
}
