// Stand-in for the game's render type.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

public class RenderType {
    public static final RenderType SOLID = new RenderType("solid");
    public static final RenderType CUTOUT = new RenderType("cutout");
    public static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final RenderPipeline pipeline;

    private RenderType(String name) {
        this.pipeline = new RenderPipeline(Identifier.parse("pipeline/" + name), false);
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    /**
     * Always main target, identity transform, no scissor, no textures; the game takes these from
     * the type's setup.
     */
    public PreparedRenderType prepare() {
        return new PreparedRenderType(pipeline, Minecraft.getInstance().getMainRenderTarget(),
                RenderSystem.getDynamicUniforms().writeTransform(new Matrix4f()), null, Map.of());
    }
}
