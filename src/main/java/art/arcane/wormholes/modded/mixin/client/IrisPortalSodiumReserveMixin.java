/*
 * Three hooks on SodiumPrograms share one field to pass a prebuilt program from one call to a
 * later one. createGlShaders asks IrisProgramReserves.sodium for a program built from the
 * transformed sources; if one comes back, its id is stored and an empty stage map is returned, so
 * nothing is compiled. The link call inside buildProgram then deletes the builder's fresh program,
 * wraps the stored id instead and clears the field. The finally block in createShader deletes any
 * id still stored. The expected order is createGlShaders, then createShader, whose build either
 * uses the id or frees it.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisProgramReserves;

import com.google.common.collect.ImmutableSet;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.caffeinemc.mods.sodium.client.gl.shader.GlShader;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderInterface;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ShaderBindingContext;
import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.SodiumPrograms;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;
import net.irisshaders.iris.uniforms.custom.CustomUniforms;

import org.lwjgl.opengl.GL20C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

// Iris's Sodium program builds: when a reserved program is linked from the transformed stages, it replaces
// the program Sodium would have linked, and any reserved program left unused is deleted
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.programs.SodiumPrograms", remap = false)
public abstract class IrisPortalSodiumReserveMixin {
    /**
     * The id of a linked GL program waiting between createGlShaders and the build; 0 means nothing
     * is pending, and the field is reset to 0 whenever the id is used or deleted.
     */
    @Unique
    private int wormholes$reserved;

    @WrapMethod(method = "createGlShaders")
    private Map<PatchShaderType, GlShader> wormholes$reservedStages(String passName, Map<PatchShaderType, String> transformed,
                                                                    Operation<Map<PatchShaderType, GlShader>> original) {
        // Each stage is looked up by type and may be null when absent; the reserve returns a
        // program id, or a non-positive value when it has none.
        int reserved = IrisProgramReserves.sodium(
                passName,
                transformed.get(PatchShaderType.VERTEX),
                transformed.get(PatchShaderType.GEOMETRY),
                transformed.get(PatchShaderType.TESS_CONTROL),
                transformed.get(PatchShaderType.TESS_EVAL),
                transformed.get(PatchShaderType.FRAGMENT));

        // No reserved program, so Iris builds the stages as usual
        if (reserved <= 0) {
            return original.call(passName, transformed);
        }

        wormholes$reserved = reserved;
        // An empty map is returned instead of compiled stages, so no GlShader objects are created
        // or need freeing for this pass.
        return new EnumMap<>(PatchShaderType.class);
    }

    @WrapOperation(method = "buildProgram",
            at = @At(value = "INVOKE", target = "Lnet/caffeinemc/mods/sodium/client/gl/shader/GlProgram$Builder;link(Ljava/util/function/Function;)Lnet/caffeinemc/mods/sodium/client/gl/shader/GlProgram;"))
    private GlProgram<?> wormholes$reservedProgram(GlProgram.Builder builder, Function<ShaderBindingContext, ?> factory,
                                                   Operation<GlProgram<?>> original) {
        // A non-positive value means createGlShaders stored nothing, so Sodium's normal link runs.
        int reserved = wormholes$reserved;

        if (reserved <= 0) {
            return original.call(builder, factory);
        }

        // The field is cleared before anything that can throw, so if wrapping fails below, the
        // finally block in createShader sees 0 and does not delete the same id a second time.
        wormholes$reserved = 0;
        // The builder created its own program before link, and that program is not used, so it is
        // deleted here.
        GL20C.glDeleteProgram(((IrisPortalSodiumBuilderAccess) builder).wormholes$program());

        try {
            return IrisPortalSodiumProgramAccess.wormholes$create(reserved, factory);
        } catch (RuntimeException | Error failure) {
            // If wrapping the reserved id fails, the id is deleted here and the failure is
            // rethrown unchanged.
            GL20C.glDeleteProgram(reserved);
            throw failure;
        }
    }

    /**
     * Wraps the whole build so the cleanup below runs whether it returns or throws.
     */
    @WrapMethod(method = "createShader")
    private GlProgram<ChunkShaderInterface> wormholes$releaseReserved(IrisRenderingPipeline pipeline, SodiumPrograms.Pass pass,
                                                                      ProgramSource source, AlphaTest alphaTest,
                                                                      CustomUniforms customUniforms, Supplier<ImmutableSet<Integer>> flipState,
                                                                      Map<PatchShaderType, GlShader> transformed,
                                                                      Operation<GlProgram<ChunkShaderInterface>> original) {
        try {
            return original.call(pipeline, pass, source, alphaTest, customUniforms, flipState, transformed);
        } finally {
            // A positive value here means createGlShaders reserved a program but the link hook
            // never consumed it during this build.
            if (wormholes$reserved > 0) {
                // Frees a reserved program that no build consumed
                GL20C.glDeleteProgram(wormholes$reserved);
                wormholes$reserved = 0;
            }
        }
    }
}
