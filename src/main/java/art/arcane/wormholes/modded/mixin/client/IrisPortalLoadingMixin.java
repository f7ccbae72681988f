package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisPipelines;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.gui.screens.LevelLoadingScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// The loading screen stays up, doing one step of pipeline work a frame, until the pipelines are ready
@Mixin(LevelLoadingScreen.class)
public abstract class IrisPortalLoadingMixin {
    @ModifyReturnValue(method = "levelReady", at = @At("RETURN"))
    private boolean wormholes$pipelinesReady(boolean ready) {
        return IrisPipelines.loadingStep() && ready;
    }
}
