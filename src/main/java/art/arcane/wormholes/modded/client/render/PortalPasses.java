/*
 * Static helpers that open render passes and write per-draw data for portal rendering. The pass
 * factories differ only in clearing and region: open keeps existing contents, cleared wipes both
 * attachments, and area draws into a viewport rectangle of a render target. Each transform
 * overload writes into RenderSystem's dynamic uniform storage and returns the slice where that
 * data landed, for binding to a draw.
 */
package art.arcane.wormholes.modded.client.render;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.renderer.DynamicUniforms;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public final class PortalPasses {
    private PortalPasses() {
    }

    /**
     * No clear values are given, so the pass draws over whatever color and depth the views already
     * hold.
     */
    public static RenderPass open(String label, GpuTextureView color, GpuTextureView depth) {
        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> label,
                color,
                Optional.empty(),
                depth,
                OptionalDouble.empty());
    }

    /**
     * Clears color to all-zero RGBA and depth to 0.0 before drawing.
     */
    public static RenderPass cleared(String label, GpuTextureView color, GpuTextureView depth) {
        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> label,
                color,
                Optional.of(new Vector4f(0.0F)),
                depth,
                OptionalDouble.of(0.0D));
    }

    /**
     * Depth is cleared to 0.0 only when a clear color is given, so an empty clearColor leaves both
     * attachments untouched. This calls the overload that takes a render area, which
     * PortalDrawPassMixin does not wrap, so an active PortalDrawScope leaves this pass as given.
     */
    public static RenderPass area(
            String label,
            RenderTarget target,
            Optional<Vector4fc> clearColor,
            PortalViewport viewport) {
        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> label,
                target.getColorTextureView(),
                clearColor,
                target.getDepthTextureView(),
                clearColor.isPresent() ? OptionalDouble.of(0.0D) : OptionalDouble.empty(),
                new RenderPass.RenderArea(
                        viewport.x(),
                        viewport.y(),
                        viewport.width(),
                        viewport.height()));
    }

    public static GpuBufferSlice transform(Matrix4f modelView) {
        return RenderSystem.getDynamicUniforms().writeTransform(modelView);
    }

    public static GpuBufferSlice transform(Matrix4f modelView, Vector4f colour) {
        return RenderSystem.getDynamicUniforms().writeTransform(modelView, colour);
    }

    public static GpuBufferSlice transform(DynamicUniforms.Transform transform) {
        return RenderSystem.getDynamicUniforms().writeTransform(transform);
    }

    /**
     * Vertices are grouped four per quad, written into the caller-supplied allocation.
     */
    public static BufferBuilder quads(ByteBufferBuilder allocation, VertexFormat format) {
        return new BufferBuilder(allocation, PrimitiveTopology.QUADS, format);
    }
}
