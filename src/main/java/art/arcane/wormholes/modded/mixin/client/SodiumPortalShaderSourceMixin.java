/*
 * Post-processes every source string that Sodium's ShaderLoader returns. Sources outside the
 * sodium namespace come back unchanged, as does every source when the device lacks shader clip
 * planes. Otherwise the globals include goes to SodiumClipShaders.include, paths ending in .vsh go
 * to ClipShaderTransformation.vertex, and everything else is left alone.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.sodium.SodiumClipShaders;
import art.arcane.wormholes.modded.client.render.stencil.ClipShaderTransformation;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.caffeinemc.mods.sodium.client.gl.shader.ShaderLoader;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

// Adds the portal clip plane to Sodium's shader sources when the device uses shader clip planes:
// the globals include is patched and each vertex source is transformed
@Mixin(value = ShaderLoader.class, remap = false)
public abstract class SodiumPortalShaderSourceMixin {
    /**
     * Matched against the identifier's path only, after the namespace has been checked as sodium.
     */
    @Unique
    private static final String GLOBALS = "include/globals.glsl";
    @Unique
    private static final String VERTEX = ".vsh";

    @ModifyReturnValue(method = "getShaderSource", at = @At("RETURN"))
    private static String wormholes$clipPlane(String source, Identifier name) {
        // The namespace is tested first, so the device is queried only for sodium sources.
        if (!"sodium".equals(name.getNamespace()) || !WormholesRenderers.device().shaderClipPlanes()) {
            return source;
        }

        if (GLOBALS.equals(name.getPath())) {
            return SodiumClipShaders.include(source);
        }

        // An empty result from the transformation falls back to the original source, so a vertex
        // shader it does not change still loads as it was.
        return name.getPath().endsWith(VERTEX)
                ? ClipShaderTransformation.vertex(name.toString(), source).orElse(source)
                : source;
    }
}
