/*
 * Reroutes render passes opened through the five-argument createRenderPass into the active
 * PortalDrawScope, if there is one. With a scope open, the caller's color and depth views are
 * swapped for the scope's target, and the pass is limited to the scope's area. Clear values pass
 * through as given. With no scope, the call proceeds untouched.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.PortalDrawScope;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Vector4fc;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(CommandEncoder.class)
public abstract class PortalDrawPassMixin {
    @WrapMethod(method = "createRenderPass(Ljava/util/function/Supplier;Lcom/mojang/blaze3d/textures/GpuTextureView;Ljava/util/Optional;Lcom/mojang/blaze3d/textures/GpuTextureView;Ljava/util/OptionalDouble;)Lcom/mojang/blaze3d/systems/RenderPass;")
    private RenderPass wormholes$destinationPass(
            Supplier<String> label,
            GpuTextureView color,
            Optional<Vector4fc> clearColor,
            GpuTextureView depth,
            OptionalDouble clearDepth,
            Operation<RenderPass> original) {
        PortalDrawScope scope = PortalDrawScope.current();
        if (scope == null) {
            return original.call(label, color, clearColor, depth, clearDepth);
        }

        // Calling the six-argument overload on this encoder adds the render area, which the
        // wrapped method has no parameter for.
        return ((CommandEncoder) (Object) this).createRenderPass(
                label,
                scope.color(),
                clearColor,
                scope.depth(),
                clearDepth,
                scope.area());
    }
}
