/*
 * Passes each resolved absolute shader import through PortalClipShaders.include, whose result
 * replaces the import's source.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.stencil.PortalClipShaders;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "net.minecraft.client.renderer.ShaderManager$1")
public abstract class PortalClipIncludeMixin {
    @ModifyReturnValue(method = "applyImport", at = @At("RETURN"))
    private String wormholes$clipInclude(String contents, boolean relative, String identifier) {
        // Missing contents and relative imports come back unchanged.
        if (contents == null || relative) {
            return contents;
        }

        // The import is qualified to the include folder, so foo:bar.glsl becomes
        // foo:shaders/include/bar.glsl.
        Identifier include = Identifier.parse(identifier).withPrefix("shaders/include/");
        return PortalClipShaders.include(include, contents);
    }
}
