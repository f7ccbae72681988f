/*
 * Checks that Iris terrain programs for Sodium take pre-linked reserves from IrisProgramReserves,
 * leave no GL programs or shaders behind, and upload the clip plane. A first build with a tag
 * leads the next fill to link a reserve for that source, and the next build with the same tag
 * takes that reserve once. Leaks show up as differences between snapshots of live GL names. The
 * helpers call GL directly, so a GL context must be current on the test thread.
 */
package art.arcane.wormholes.modded.client.render.iris;

import static net.irisshaders.iris.pipeline.programs.SodiumPrograms.Pass.TERRAIN;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.mixin.client.IrisPortalSodiumProgramsAccess;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderInterface;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.SodiumPrograms;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;

import org.joml.Vector4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.lwjgl.opengl.GL30C;

class IrisSodiumProgramsTest {
    private static final String FRAGMENT = "#version 150\nout vec4 color;\nvoid main() { color = vec4(1.0); }\n";

    // Tagged: each test asks for its own sources
    private static Map<PatchShaderType, String> stages(String tag) {
        // The tag sits in a trailing GLSL comment, so every tag compiles to the same shader while
        // the source text differs.
        return Map.of(PatchShaderType.VERTEX, "#version 150\nin vec4 mc_Entity;\n"
                + "uniform vec4 wormholes_ClipPlane;\nuniform int wormholes_ClipDistance;\nvoid main() {\n"
                + "    gl_Position = mc_Entity;\n"
                + "    gl_ClipDistance[0] = wormholes_ClipDistance == 1 ? dot(wormholes_ClipPlane, gl_Position) : 1.0;\n}\n// "
                + tag, PatchShaderType.FRAGMENT, FRAGMENT);
    }

    private static IrisRenderingPipeline build(String tag) {
        return new IrisRenderingPipeline(new ProgramSet(Map.of(TERRAIN, new ProgramSource(stages(tag))), 1.0F, Map.of(), 0));
    }

    private static GlProgram<ChunkShaderInterface> terrain(IrisRenderingPipeline pipeline) {
        // Gives null once the pipeline is destroyed, as the first test asserts.
        return ((IrisPortalSodiumProgramsAccess) pipeline.getSodiumPrograms()).wormholes$shaders().get(TERRAIN);
    }

    private static List<Integer> live() {
        // Covers names from 1 to 4095 only, in ascending order; objects named 4096 or above are
        // not seen.
        return IntStream.range(1, 4096).filter(id -> GL30C.glIsProgram(id) || GL30C.glIsShader(id)).boxed().toList();
    }

    private static List<Integer> fill() {
        List<Integer> before = live();
        // fill reports false after it drops a failed link, as the second test shows, so one call
        // may not finish the work.
        while (!IrisProgramReserves.fill()) {
        }
        // Keeps new programs only and leaves shaders out; the ascending order makes getFirst the
        // lowest new name.
        return live().stream().filter(id -> !before.contains(id) && GL30C.glIsProgram(id)).toList();
    }

    @BeforeEach
    void drain() {
        // Links reserves left by earlier tests, so this test's fills return only programs it
        // caused.
        fill();
    }

    @Test
    void reservedProgramReplacesTheBuildOnceAndGoesWithItsPipeline() {
        build("reserved");
        int reserved = fill().getFirst();
        // The reserve is linked before any pipeline asks for it, so it must already bind mc_Entity
        // at location 11.
        assertEquals(11, GL30C.glGetAttribLocation(reserved, "mc_Entity"));
        List<Integer> held = live();
        IrisRenderingPipeline pipeline = build("reserved");
        assertEquals(reserved, terrain(pipeline).handle());
        // Nothing compiled for the pass is kept and the builder's own program is gone
        assertEquals(held, live());
        // A reserve serves one build, so the next build with this tag gets a newly built program.
        assertNotEquals(reserved, terrain(build("reserved")).handle());
        pipeline.destroy();
        assertFalse(GL30C.glIsProgram(reserved));
        assertNull(terrain(pipeline));
    }

    @Test
    void failedLinksAreDroppedAndFailedBuildsThrowLeavingNothingAlive() {
        List<Integer> before = live();
        // f is declared but never defined, so this source compiles but fails to link.
        IrisProgramReserves.sodium("unlinked", "#version 150\nvoid f();\nvoid main() { f(); }", null, null, null, FRAGMENT);
        assertFalse(IrisProgramReserves.fill());
        assertEquals(before, live());
        assertTrue(IrisProgramReserves.fill());
        // A build that took a reserved program and throws before its link, then one whose link throws
        SodiumPrograms programs = build("failing").getSodiumPrograms();
        for (Executable failing : List.<Executable>of(() -> programs.createShader(null, null, null, null, null, null, Map.of()),
                () -> programs.buildProgram(new GlProgram.Builder("TERRAIN"), Map.of(), context -> {
                    throw new IllegalStateException();
                }))) {
            build("failing");
            before = live();
            assertEquals(1, fill().size());
            programs.createGlShaders("TERRAIN", stages("failing"));
            assertThrows(RuntimeException.class, failing);
            // The reserved program the failed build took, and any shaders it made, must all be
            // deleted.
            assertEquals(before, live());
        }
    }

    @Test
    void shaderUploadsTheClipPlaneWhileSetUp() {
        GlProgram<ChunkShaderInterface> terrain = terrain(build("clip"));
        int program = terrain.handle();
        float[] plane = new float[4];
        // With plane (0, 1, 0, -2) and w = 1, the shader's clip distance is y - 2: a vertex at y =
        // 3 gets 1 and stays, while one at y = 1 gets -1 and is clipped.
        IrisClipPlanes.set(new Vector4f(0.0F, 1.0F, 0.0F, -2.0F));
        terrain.getInterface().setupState();
        GL30C.glGetUniformfv(program, GL30C.glGetUniformLocation(program, "wormholes_ClipPlane"), plane);
        assertArrayEquals(new float[] {0.0F, 1.0F, 0.0F, -2.0F}, plane);
        assertEquals(1, GL30C.glGetUniformi(program, GL30C.glGetUniformLocation(program, "wormholes_ClipDistance")));
        assertTrue(GL30C.glIsEnabled(GL30C.GL_CLIP_DISTANCE0));
        terrain.getInterface().resetState();
        assertFalse(GL30C.glIsEnabled(GL30C.GL_CLIP_DISTANCE0));
        // Clears the shared plane so later tests start without one.
        IrisClipPlanes.set(null);
    }
}
