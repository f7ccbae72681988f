package art.arcane.wormholes.broken;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Injects into a method the game doesn't have: a start that lists it must fail
@Mixin(Entity.class)
public abstract class BrokenMixin {
    @Inject(method = "noSuchMethod", at = @At("HEAD"))
    private void broken(CallbackInfo callback) {
    }
}
