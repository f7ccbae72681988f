// Stand-in for the game's prepared render type: what one draw runs with.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.Map;

public record PreparedRenderType(RenderPipeline pipeline, RenderTarget outputTarget, GpuBufferSlice dynamicTransforms,
        RenderPass.RenderArea scissorState, Map<String, GpuTextureView> textures) {
}
