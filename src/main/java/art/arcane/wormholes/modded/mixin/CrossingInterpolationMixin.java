/*
 * Lets other code shift an entity's in-progress client interpolation by an offset. The handler's
 * data object is captured as the constructor builds it. wormholesTranslate then applies the delta
 * to that data through addDelta and also to the previous tick position.
 */
package art.arcane.wormholes.modded.mixin;

import art.arcane.wormholes.modded.seamless.CrossingInterpolation;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

@Mixin(InterpolationHandler.class)
public abstract class CrossingInterpolationMixin implements CrossingInterpolation {
    @Shadow
    private Vec3 previousTickPosition;

    @Unique
    private CrossingInterpolationDataAccess wormholes$data;

    @Override
    public void wormholesTranslate(Vec3 delta) {
        wormholes$data.wormholesAddDelta(delta);
        // An unset previous tick position stays null rather than being shifted.
        if (previousTickPosition != null) {
            previousTickPosition = previousTickPosition.add(delta);
        }
    }

    @ModifyExpressionValue(method = "<init>(Lnet/minecraft/world/entity/Entity;ILjava/util/function/Consumer;)V", at = @At(
            value = "NEW",
            target = "(ILnet/minecraft/world/phys/Vec3;FF)Lnet/minecraft/world/entity/InterpolationHandler$InterpolationData;"))
    private @Coerce Object wormholesCaptureData(@Coerce Object data) {
        // The data is kept so wormholesTranslate can reach it later, and the same object is
        // returned so construction continues unchanged.
        wormholes$data = (CrossingInterpolationDataAccess) data;
        return data;
    }
}
