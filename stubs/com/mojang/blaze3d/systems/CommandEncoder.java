// Stand-in for the game renderer's command encoder.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Vector4fc;

public class CommandEncoder {
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<Vector4fc> clearColor,
            GpuTextureView depth, OptionalDouble clearDepth) {
        return createRenderPass(label, color, clearColor, depth, clearDepth, new RenderPass.RenderArea(0, 0,
                color.texture().getWidth(), color.texture().getHeight()));
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<Vector4fc> clearColor,
            GpuTextureView depth, OptionalDouble clearDepth, RenderPass.RenderArea area) {
        return new RenderPass(color, clearColor, depth, clearDepth, area);
    }
}
