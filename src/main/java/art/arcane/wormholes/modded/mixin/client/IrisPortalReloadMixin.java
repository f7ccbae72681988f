/*
 * Follows each Iris reload with a call to IrisPipelines.createAll, hooked on Iris's static reload
 * method.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisPipelines;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Builds every dimension's pipeline when Iris reloads its pack
@Pseudo
@Mixin(targets = "net.irisshaders.iris.Iris", remap = false)
public abstract class IrisPortalReloadMixin {
    /**
     * The target is static, so the handler is too; RETURN means reload's own body has finished
     * first.
     */
    @Inject(method = "reload", at = @At("RETURN"))
    private static void wormholes$createAll(CallbackInfo callback) {
        // createAll also retries dimensions whose build failed during loading, as
        // IrisPipelinesTest checks.
        IrisPipelines.createAll();
    }
}
