/*
 * A static invoker onto Iris's ShaderCreator that returns the GL shader id which
 * IrisSodiumPrograms attaches.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.irisshaders.iris.gl.shader.ShaderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Invoker;

// Iris's shader compile, exposed to the reserved builds
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.programs.ShaderCreator", remap = false)
public interface IrisPortalShaderCreatorAccess {
    @Invoker("createShader")
    static int wormholes$createShader(String name, ShaderType type, String source) {
        // Mixin replaces this body with the invoker call, so the throw runs only if the mixin was
        // not applied.
        throw new AssertionError();
    }
}
