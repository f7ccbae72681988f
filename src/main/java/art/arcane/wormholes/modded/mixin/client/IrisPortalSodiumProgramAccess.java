/*
 * Static invoker over GlProgram's constructor. It takes the GL program name and a function that
 * builds the binding object from Sodium's binding context.
 */
package art.arcane.wormholes.modded.mixin.client;

import java.util.function.Function;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ShaderBindingContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Invoker;

// Sodium's program constructor, so an already linked program can be wrapped
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.gl.shader.GlProgram", remap = false)
public interface IrisPortalSodiumProgramAccess {
    /**
     * Mixin replaces this body with the constructor call, so the AssertionError can only be
     * reached if the invoker was never applied.
     */
    @Invoker("<init>")
    static GlProgram<?> wormholes$create(int program, Function<ShaderBindingContext, ?> factory) {
        throw new AssertionError();
    }
}
