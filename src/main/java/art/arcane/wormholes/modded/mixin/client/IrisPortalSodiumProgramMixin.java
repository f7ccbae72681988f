/*
 * Adds portal clip-plane handling to each Iris SodiumShader. On construction, it looks up the clip
 * bindings for the GL program once and stores them in a per-instance field. Each setupState then
 * applies the clip location and distance from that binding, and each resetState releases the clip
 * planes.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisClipPlanes;
import art.arcane.wormholes.modded.client.render.iris.IrisClipPrograms;

import com.llamalad7.mixinextras.sugar.Local;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.programs.SodiumShader", remap = false)
public abstract class IrisPortalSodiumProgramMixin {
    @Unique
    private IrisClipPrograms.Binding wormholes$clipping;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void wormholes$bind(CallbackInfo callback, @Local(argsOnly = true) int program) {
        // The clip uniforms are looked up once per program
        this.wormholes$clipping = IrisClipPrograms.bind(program);
    }

    @Inject(method = "setupState", at = @At("RETURN"))
    private void wormholes$clip(CallbackInfo callback) {
        // Uses the binding stored by the constructor hook, so each shader applies its own
        // program's uniform locations.
        IrisClipPlanes.apply(this.wormholes$clipping.location(), this.wormholes$clipping.distance());
    }

    @Inject(method = "resetState", at = @At("RETURN"))
    private void wormholes$unclip(CallbackInfo callback) {
        // The release does not depend on the binding and runs after every reset.
        IrisClipPlanes.release();
    }
}
