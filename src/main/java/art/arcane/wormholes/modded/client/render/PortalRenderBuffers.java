/*
 * Builds a feature render dispatcher over one set of render buffers, and frees the native memory
 * behind those same buffers. dispatcher wires the buffer, outline and crumbling sources of a
 * RenderBuffers into a new FeatureRenderDispatcher, along with the client's model manager, atlas
 * manager and font. close tears down the same RenderBuffers by closing its fixed pack and then,
 * through mixin accessors, every fixed byte buffer and the shared byte buffer of its three buffer
 * sources.
 */
package art.arcane.wormholes.modded.client.render;

import art.arcane.wormholes.modded.mixin.client.PortalBufferSourceAccess;
import art.arcane.wormholes.modded.mixin.client.PortalOutlineBufferAccess;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.GameRenderState;

public final class PortalRenderBuffers {
    private PortalRenderBuffers() {
    }

    public static FeatureRenderDispatcher dispatcher(Minecraft minecraft, SubmitNodeStorage submits,
                                                     RenderBuffers buffers, GameRenderState state) {
        return new FeatureRenderDispatcher(submits, minecraft.getModelManager(), buffers.bufferSource(),
                minecraft.getAtlasManager(), buffers.outlineBufferSource(), buffers.crumblingBufferSource(),
                minecraft.font, state);
    }

    public static void close(RenderBuffers buffers) {
        buffers.fixedBufferPack().close();
        release(buffers.bufferSource());
        release(buffers.crumblingBufferSource());
        // The outline source is reached through its accessor, and the BufferSource it writes into
        // is what gets released.
        release(((PortalOutlineBufferAccess) buffers.outlineBufferSource()).wormholes$buffers());
    }

    private static void release(MultiBufferSource.BufferSource source) {
        PortalBufferSourceAccess access = (PortalBufferSourceAccess) source;
        // Each render type's own buffer is closed first, then the shared buffer that serves all
        // other types.
        for (ByteBufferBuilder buffer : access.wormholes$fixedBuffers().values()) {
            buffer.close();
        }

        access.wormholes$sharedBuffer().close();
    }
}
