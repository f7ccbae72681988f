/*
 * Hooks the end of IrisRenderingPipeline.destroy so that the pipeline's Sodium terrain programs
 * are deleted and their map is emptied through IrisSodiumPrograms.destroy. @Pseudo lets the mixin
 * target Iris by class name.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisSodiumPrograms;

import net.irisshaders.iris.pipeline.IrisRenderingPipeline;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Frees the Sodium terrain programs when Iris destroys its pipeline
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.IrisRenderingPipeline", remap = false)
public abstract class IrisPortalSodiumLifetimeMixin {
    @Inject(method = "destroy", at = @At("RETURN"))
    private void wormholes$destroySodiumPrograms(CallbackInfo callback) {
        // Runs at RETURN, after Iris's own teardown has finished.
        IrisSodiumPrograms.destroy(((IrisRenderingPipeline) (Object) this).getSodiumPrograms());
    }
}
