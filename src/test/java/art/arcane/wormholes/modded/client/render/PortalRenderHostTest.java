/*
 * Render-host tests against a live GL context. They cover the clip-plane uniform in the game's and
 * Sodium's vertex shaders, stencil-capable depth on the targets portals draw into, and the
 * mirrored pipelines used for reflected features. Shaders are really compiled and linked, so a
 * duplicate declaration or a missing uniform fails the test.
 */
package art.arcane.wormholes.modded.client.render;

import static com.mojang.blaze3d.textures.TextureFormat.DEPTH32;
import static com.mojang.blaze3d.textures.TextureFormat.DEPTH32_STENCIL8;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.caffeinemc.mods.sodium.client.gl.shader.ShaderLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.renderer.rendertype.PreparedRenderType;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL20C;

class PortalRenderHostTest {
    /**
     * Compiles one vertex shader and links it on its own. The link-status check is what catches
     * source that fails to compile or link.
     */
    private static int program(String vertex) {
        int shader = GL20C.glCreateShader(GL20C.GL_VERTEX_SHADER);
        GL20C.glShaderSource(shader, vertex);
        GL20C.glCompileShader(shader);
        int program = GL20C.glCreateProgram();
        GL20C.glAttachShader(program, shader);
        GL20C.glLinkProgram(program);
        assertEquals(1, GL20C.glGetProgrami(program, GL20C.GL_LINK_STATUS));
        return program;
    }

    @Test
    void gameIncludeCarriesClipPlaneAlone() {
        // The game's loaded position shader must mention the clip plane and still link as a
        // program.
        String shader = new ShaderManager().getShader(Identifier.parse("minecraft:shaders/core/position.vsh"));
        assertTrue(shader.contains("wormholes_ClipPlane"));
        program(shader); // a plane added to the other include too would be declared twice
    }

    @Test
    void sodiumTerrainWritesClipDistance() {
        String globals = ShaderLoader.getShaderSource(Identifier.parse("sodium:include/globals.glsl"));
        String vertex = ShaderLoader.getShaderSource(Identifier.parse("sodium:blocks/terrain.vsh"));
        // GL cannot follow Sodium's import line, so it is swapped for the text of the globals
        // include before compiling.
        int program = program(vertex.replace("#import <sodium:include/globals.glsl>", globals));
        // GL gives -1 for a uniform that is absent or optimised out, so a non-negative location
        // shows the clip plane is declared and actually used.
        assertTrue(GL20C.glGetUniformLocation(program, "wormholes_ClipPlane") >= 0);
        // The game's position shader, read through Sodium's loader, must not write
        // gl_ClipDistance.
        assertFalse(ShaderLoader.getShaderSource(Identifier.parse("minecraft:core/position.vsh")).contains("gl_ClipDistance"));
    }

    @Test
    void stencilReachesDepthOfChosenTargets() {
        RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
        assertEquals(DEPTH32_STENCIL8, main.getDepthTexture().getFormat());
        // The main target's format must survive a resize as well.
        main.resize(main.width, main.height);
        assertEquals(DEPTH32_STENCIL8, main.getDepthTexture().getFormat());
        // Only the target named Wormholes view gets a stencil. Another target of the same size and
        // depth flag keeps plain 32-bit depth.
        assertEquals(DEPTH32_STENCIL8, new TextureTarget("Wormholes view", 2, 2, true).getDepthTexture().getFormat());
        assertEquals(DEPTH32, new TextureTarget("Other", 2, 2, true).getDepthTexture().getFormat());
    }

    @Test
    void reflectedFeaturesDrawMirroredPipelines() {
        PreparedRenderType plain = RenderType.SOLID.prepare();
        PreparedRenderType[] mirrored = new PreparedRenderType[2];
        // Inside draw(true), SOLID prepares a clockwise-front pipeline at the same location and
        // output target. A nested draw(false) gives the plain pipeline back, and afterwards the
        // mirrored one returns as the same instance.
        PortalFeatureRenderer.draw(true, () -> {
            mirrored[0] = RenderType.SOLID.prepare();
            PortalFeatureRenderer.draw(false, () -> assertSame(plain.pipeline(), RenderType.SOLID.prepare().pipeline()));
            mirrored[1] = RenderType.SOLID.prepare();
        });
        assertTrue(mirrored[0].pipeline().isClockwiseFront());
        assertEquals(plain.pipeline().getLocation(), mirrored[0].pipeline().getLocation());
        assertSame(mirrored[0].pipeline(), mirrored[1].pipeline());
        assertSame(plain.outputTarget(), mirrored[0].outputTarget());
    }
}
