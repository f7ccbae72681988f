// Stand-in for Iris's Sodium terrain programs, one a pass.
package net.irisshaders.iris.pipeline.programs;

import com.google.common.collect.ImmutableSet;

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
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;
import net.irisshaders.iris.uniforms.custom.CustomUniforms;

public class SodiumPrograms {
    private final EnumMap<Pass, GlProgram<ChunkShaderInterface>> shaders = new EnumMap<>(Pass.class);

    public SodiumPrograms(IrisRenderingPipeline pipeline, Map<Pass, ProgramSource> sources) {
        sources.forEach((pass, source) -> {
            Map<PatchShaderType, GlShader> compiled = createGlShaders(pass.name(), source.stages());
            shaders.put(pass, createShader(pipeline, pass, source, null, null, ImmutableSet::of, compiled));
            compiled.values().forEach(GlShader::delete);
        });
    }

    public Map<PatchShaderType, GlShader> createGlShaders(String passName, Map<PatchShaderType, String> transformed) {
        Map<PatchShaderType, GlShader> compiled = new EnumMap<>(PatchShaderType.class);
        transformed.forEach((type, source) ->
                compiled.put(type, new GlShader(ShaderCreator.createShader(passName, type.glShaderType, source))));
        return compiled;
    }

    /**
     * Ignores the pipeline, source, alpha test, custom uniforms and flip state, and builds the
     * program from the compiled stages alone, while Iris's version uses them to set up the
     * program's uniforms and samplers.
     */
    public GlProgram<ChunkShaderInterface> createShader(IrisRenderingPipeline pipeline, Pass pass, ProgramSource source,
            AlphaTest alphaTest, CustomUniforms customUniforms, Supplier<ImmutableSet<Integer>> flipState,
            Map<PatchShaderType, GlShader> transformed) {
        return buildProgram(new GlProgram.Builder(pass.name()), transformed,
                context -> new SodiumShader(context.handle()));
    }

    public GlProgram<ChunkShaderInterface> buildProgram(GlProgram.Builder builder,
            Map<PatchShaderType, GlShader> shaders, Function<ShaderBindingContext, ChunkShaderInterface> factory) {
        shaders.values().forEach(builder::attachShader);
        return builder.link(factory);
    }

    public enum Pass {
        TERRAIN
    }
}
