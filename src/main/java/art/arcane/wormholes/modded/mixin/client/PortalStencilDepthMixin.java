/*
 * Wraps render-target buffer creation so PortalStencil.createTarget runs the original creation
 * together with a flag saying whether a stencil depth attachment is wanted. For ordinary targets,
 * the flag comes from PortalStencil.stencilTarget, given the target and its label. The nested
 * mixin on MainTarget wraps createFrameBuffer and passes true.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.stencil.PortalStencil;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

// Decides whether a render target's buffers are created with a stencil depth attachment
@Mixin(RenderTarget.class)
public abstract class PortalStencilDepthMixin {
    /**
     * Shadowed so the target's label can feed the stencil decision.
     */
    @Shadow
    @Final
    protected String label;

    @WrapMethod(method = "createBuffers")
    private void wormholes$stencilDepth(int width, int height, Operation<Void> original) {
        // The original call is passed as a callback, so createTarget decides when it runs relative
        // to its own setup.
        PortalStencil.createTarget(PortalStencil.stencilTarget((RenderTarget) (Object) this, this.label), () -> original.call(width, height));
    }

    @Mixin(MainTarget.class)
    public abstract static class Main {
        // The main target always gets a stencil
        @WrapMethod(method = "createFrameBuffer")
        private void wormholes$stencilDepth(int width, int height, Operation<Void> original) {
            PortalStencil.createTarget(true, () -> original.call(width, height));
        }
    }
}
