/*
 * Tests the portal render-pass helpers against real GL state. Passes open into given textures with
 * a viewport, cleared or not. Nested draw scopes redirect the game's own passes into a portal
 * target and restore the outer scope on close. The buffer sources handed to a portal feature
 * dispatcher must all be closed afterwards.
 */
package art.arcane.wormholes.modded.client.render;

import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.mixin.client.PortalBufferSourceAccess;
import art.arcane.wormholes.modded.mixin.client.PortalOutlineBufferAccess;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.GameRenderState;

import org.joml.Vector4f;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL31C;

class RenderTest {
    /**
     * An 8x8 target with colour cleared to all ones and depth to 1.0, its pass closed at once, so
     * a read there gives 1 + 1.
     */
    private static RenderTarget filled() {
        RenderTarget target = new TextureTarget("test", 8, 8, true);
        RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "fill", target.getColorTextureView(),
                Optional.of(new Vector4f(1.0F)), target.getDepthTextureView(), OptionalDouble.of(1.0)).close();
        return target;
    }

    // Red plus depth at a pixel of the open pass: 2 as filled, 0 once both are cleared
    private static float pixel(int x, int y) {
        float[] color = new float[4];
        float[] depth = new float[1];
        // Reads from whatever framebuffer the open pass has bound, so callers must be inside a
        // pass.
        GL31C.glReadPixels(x, y, 1, 1, GL31C.GL_RGBA, GL31C.GL_FLOAT, color);
        GL31C.glReadPixels(x, y, 1, 1, GL31C.GL_DEPTH_COMPONENT, GL31C.GL_FLOAT, depth);
        return color[0] + depth[0];
    }

    /**
     * The current GL viewport as x, y, width, height.
     */
    private static int[] viewport() {
        int[] viewport = new int[4];
        GL31C.glGetIntegerv(GL31C.GL_VIEWPORT, viewport);
        return viewport;
    }

    /**
     * Name of the texture attached as colour 0 on the bound framebuffer, which shows which target
     * a pass really writes into.
     */
    private static int attachedColor() {
        return GL31C.glGetFramebufferAttachmentParameteri(GL31C.GL_FRAMEBUFFER, GL31C.GL_COLOR_ATTACHMENT0,
                GL31C.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
    }

    @Test
    void passesOpenIntoTheGivenTexturesClearedAsAsked() {
        RenderTarget target = filled();
        // Clearing to zero sets both colour and depth inside the area, so (2, 3), the viewport's
        // corner, reads 0, and the viewport is exactly the rectangle asked for.
        try (RenderPass pass = PortalPasses.area("area", target, Optional.of(new Vector4f(0.0F)), new PortalViewport(2, 3, 4, 5))) {
            assertArrayEquals(new int[] {2, 3, 4, 5}, viewport());
            assertEquals(0.0F, pixel(2, 3));
        }
        // With no clear colour, nothing is wiped. (0, 0) also lies outside the first pass's 4 by 5
        // area starting at (2, 3), so it still holds the fill.
        try (RenderPass pass = PortalPasses.area("kept", target, Optional.empty(), new PortalViewport(0, 0, 8, 8))) {
            assertEquals(2.0F, pixel(0, 0));
        }
        // cleared wipes colour and depth over the whole target, checked at the far corner (7, 7).
        try (RenderPass pass = PortalPasses.cleared("cleared", target.getColorTextureView(), target.getDepthTextureView())) {
            assertEquals(0.0F, pixel(7, 7));
        }
    }

    @Test
    void drawScopeRedirectsTheGamesPassesAndRestoresTheOuterScope() {
        RenderTarget outer = filled();
        RenderTarget game = filled();
        try (PortalDrawScope outerScope = new PortalDrawScope(outer, new PortalViewport(1, 1, 6, 6))) {
            try (PortalDrawScope innerScope = new PortalDrawScope(filled(), new PortalViewport(0, 0, 2, 2))) {
                // While the inner scope is open, its colour is the override. Closing it must put
                // the outer target back, as the depth override then shows.
                assertSame(innerScope.color(), RenderSystem.outputColorTextureOverride);
            }
            assertSame(outer.getDepthTextureView(), RenderSystem.outputDepthTextureOverride);
            // A pass the game opens on its own textures lands on the outer target's colour
            // instead, with the outer scope's viewport 1, 1, 6, 6.
            try (RenderPass pass = PortalPasses.open("game", game.getColorTextureView(), game.getDepthTextureView())) {
                assertEquals(outer.getColorTexture().id, attachedColor());
                assertArrayEquals(new int[] {1, 1, 6, 6}, viewport());
            }
        }
        // With every scope closed the overrides are null, and the same call draws into the game
        // target's own texture over its full 8x8.
        assertNull(RenderSystem.outputColorTextureOverride);
        try (RenderPass pass = PortalPasses.open("game", game.getColorTextureView(), game.getDepthTextureView())) {
            assertEquals(game.getColorTexture().id, attachedColor());
            assertArrayEquals(new int[] {0, 0, 8, 8}, viewport());
        }
    }

    @Test
    void renderBuffersFeedTheDispatcherAndCloseEveryBuffer() {
        RenderBuffers buffers = new RenderBuffers();
        var dispatcher = PortalRenderBuffers.dispatcher(Minecraft.getInstance(),
                new SubmitNodeStorage(), buffers, new GameRenderState());
        // The dispatcher must take the very buffer sources of the RenderBuffers it was given, not
        // copies.
        assertSame(buffers.bufferSource(), dispatcher.bufferSource);
        assertSame(buffers.outlineBufferSource(), dispatcher.outlineBufferSource);
        assertSame(buffers.crumblingBufferSource(), dispatcher.crumblingBufferSource);
        // After close, the fixed pack's SOLID buffer is closed. For each of the three sources, so
        // is the shared buffer and every fixed buffer. The outline source is reached through the
        // buffer source it wraps.
        PortalRenderBuffers.close(buffers);
        assertTrue(buffers.fixedBufferPack().buffer(RenderType.SOLID).isClosed());
        for (var source : List.of(buffers.bufferSource(), buffers.crumblingBufferSource(),
                ((PortalOutlineBufferAccess) buffers.outlineBufferSource()).wormholes$buffers())) {
            PortalBufferSourceAccess access = (PortalBufferSourceAccess) source;
            assertTrue(access.wormholes$sharedBuffer().isClosed());
            access.wormholes$fixedBuffers().values().forEach(buffer -> assertTrue(buffer.isClosed()));
        }
    }
}
