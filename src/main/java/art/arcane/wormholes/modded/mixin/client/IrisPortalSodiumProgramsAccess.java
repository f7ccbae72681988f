/*
 * An accessor mixin that exposes the EnumMap, keyed by render pass, holding the linked terrain
 * programs inside Iris's SodiumPrograms. IrisSodiumPrograms.destroy deletes every program in it
 * and then clears it, so the accessor must hand back the field itself.
 */
package art.arcane.wormholes.modded.mixin.client;

import java.util.EnumMap;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderInterface;
import net.irisshaders.iris.pipeline.programs.SodiumPrograms;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

// The terrain program map behind a pipeline
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.programs.SodiumPrograms", remap = false)
public interface IrisPortalSodiumProgramsAccess {
    @Accessor("shaders")
    EnumMap<SodiumPrograms.Pass, GlProgram<ChunkShaderInterface>> wormholes$shaders();
}
