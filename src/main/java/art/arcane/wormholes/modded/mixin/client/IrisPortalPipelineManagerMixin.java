/*
 * Two hooks on Iris's PipelineManager that report its lifecycle to IrisPipelines: one when create
 * logs a build failure it caught, one after destroyPipeline finishes. Neither hook cancels Iris's
 * code or changes what it returns.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisPipelines;

import com.llamalad7.mixinextras.sugar.Local;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Tells the pipelines when Iris catches a failed pipeline build and when it destroys its pipelines
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.PipelineManager", remap = false)
public abstract class IrisPortalPipelineManagerMixin {
    @Inject(method = "create", at = @At(value = "INVOKE", target = "Lorg/slf4j/Logger;error(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;)V"))
    private void wormholes$compilationFailed(CallbackInfoReturnable<?> callback, @Local Exception failure) {
        IrisPipelines.compilationFailed(failure);
    }

    /**
     * RETURN injection, so IrisPipelines is told only after the manager's own teardown has run.
     */
    @Inject(method = "destroyPipeline", at = @At("RETURN"))
    private void wormholes$destroyed(CallbackInfo callback) {
        IrisPipelines.destroyed();
    }
}
