// Stand-in for the game's render type: a named way of drawing with one pipeline.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class RenderType {
    public static final RenderType SOLID = new RenderType("solid");
    public static final RenderType CUTOUT = new RenderType("cutout");
    public static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;
    private final RenderPipeline pipeline;

    public RenderType(String name) {
        this.name = name;
        this.pipeline = new RenderPipeline(Identifier.fromNamespaceAndPath("minecraft", "pipeline/" + name));
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    @Override
    public String toString() {
        return name;
    }
}
