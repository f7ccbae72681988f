/*
 * Links Iris terrain programs for Sodium directly from shader source strings, and deletes the
 * programs a pipeline holds. link opens a shader-stage scope, creates a GL program, compiles and
 * attaches each non-null stage through Iris's shader compiler, fixes the vertex attribute
 * locations, links, and reports the program to the scope before returning its id. destroy deletes
 * every program in a SodiumPrograms map and then clears the map.
 */
package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.wormholes.modded.mixin.client.IrisPortalShaderCreatorAccess;
import art.arcane.wormholes.modded.mixin.client.IrisPortalSodiumProgramsAccess;

import com.mojang.blaze3d.opengl.GlStateManager;

import java.util.EnumMap;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderInterface;
import net.irisshaders.iris.gl.shader.ShaderCompileException;
import net.irisshaders.iris.gl.shader.ShaderType;
import net.irisshaders.iris.pipeline.programs.SodiumPrograms;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL20C;

public final class IrisSodiumPrograms {
    // Attribute locations of Iris' extra terrain vertex inputs
    private static final int ATTRIBUTE_NORMAL = 10;
    private static final int ATTRIBUTE_ENTITY = 11;
    private static final int ATTRIBUTE_MID_TEXTURE = 12;
    private static final int ATTRIBUTE_TANGENT = 13;
    private static final int ATTRIBUTE_MID_BLOCK = 14;

    private IrisSodiumPrograms() {
    }

    // Deletes every terrain program in the pipeline's map and empties it
    public static void destroy(SodiumPrograms programs) {
        EnumMap<SodiumPrograms.Pass, GlProgram<ChunkShaderInterface>> shaders =
                ((IrisPortalSodiumProgramsAccess) programs).wormholes$shaders();

        for (GlProgram<ChunkShaderInterface> program : shaders.values()) {
            program.delete();
        }

        shaders.clear();
    }

    // Attaches every present stage, binds the chunk vertex attributes and links the program
    static int link(IrisProgramReserve.Inputs inputs) {
        IrisProgramReserve.Stages stages = inputs.stages();

        // The scope closes on every exit, including both throws below, and is told of the program
        // only once linking has succeeded.
        try (IrisShaderStages.Scope scope = IrisShaderStages.open()) {
            // The id is passed through IrisShaderStages.createdProgram, and its return value is
            // what is checked and used from here on.
            int program = IrisShaderStages.createdProgram(GlStateManager.glCreateProgram());

            // glCreateProgram returns 0 on failure, and any non-positive id is treated the same
            // way.
            if (program <= 0) {
                throw new IllegalStateException("Could not create the Sodium terrain program " + inputs.name());
            }

            // Vertex and fragment go through the same attach as the optional stages, so any stage
            // whose source is null is skipped.
            attach(program, inputs.name(), ShaderType.VERTEX, stages.vertex());
            attach(program, inputs.name(), ShaderType.GEOMETRY, stages.geometry());
            attach(program, inputs.name(), ShaderType.TESSELATION_CONTROL, stages.tessControl());
            attach(program, inputs.name(), ShaderType.TESSELATION_EVAL, stages.tessEval());
            attach(program, inputs.name(), ShaderType.FRAGMENT, stages.fragment());
            // Locations must be bound before glLinkProgram, because GL applies
            // glBindAttribLocation only when the program is linked.
            bindAttributes(program);
            GlStateManager.glLinkProgram(program);

            // A failed link carries the program info log in a ShaderCompileException named after
            // the inputs.
            if (GL20C.glGetProgrami(program, GL20C.GL_LINK_STATUS) != GL11C.GL_TRUE) {
                throw new ShaderCompileException(inputs.name(), GL20C.glGetProgramInfoLog(program));
            }

            scope.linked(program);
            return program;
        }
    }

    private static void attach(int program, String name, ShaderType type, String source) {
        // A null source means there is no such stage, and nothing is compiled or attached.
        if (source != null) {
            GlStateManager.glAttachShader(program, IrisPortalShaderCreatorAccess.wormholes$createShader(name, type, source));
        }
    }

    private static void bindAttributes(int program) {
        // The four base chunk inputs take locations 0 to 3 and the Iris extras take 10 to 14, so
        // no two names share a location.
        GL20C.glBindAttribLocation(program, 0, "a_Position");
        GL20C.glBindAttribLocation(program, 1, "a_Color");
        GL20C.glBindAttribLocation(program, 2, "a_TexCoord");
        GL20C.glBindAttribLocation(program, 3, "a_LightAndData");
        GL20C.glBindAttribLocation(program, ATTRIBUTE_ENTITY, "mc_Entity");
        GL20C.glBindAttribLocation(program, ATTRIBUTE_MID_TEXTURE, "mc_midTexCoord");
        GL20C.glBindAttribLocation(program, ATTRIBUTE_TANGENT, "at_tangent");
        GL20C.glBindAttribLocation(program, ATTRIBUTE_NORMAL, "iris_Normal");
        GL20C.glBindAttribLocation(program, ATTRIBUTE_MID_BLOCK, "at_midBlock");
    }
}
