// Stand-in for the game's render buffer set.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import java.util.LinkedHashMap;
import java.util.SequencedMap;

import net.minecraft.client.renderer.rendertype.RenderType;

public class RenderBuffers {
    private final SectionBufferBuilderPack fixedBufferPack = new SectionBufferBuilderPack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final MultiBufferSource.BufferSource crumblingBufferSource =
            new MultiBufferSource.BufferSource(new ByteBufferBuilder(1536), new LinkedHashMap<>());
    private final OutlineBufferSource outlineBufferSource = new OutlineBufferSource();

    public RenderBuffers() {
        // Only two fixed types are set up, each with a fresh buffer, where the game maps many
        // types, several onto fixedBufferPack's buffers.
        SequencedMap<RenderType, ByteBufferBuilder> fixed = new LinkedHashMap<>();
        fixed.put(RenderType.SOLID, new ByteBufferBuilder(1536));
        fixed.put(RenderType.TRANSLUCENT, new ByteBufferBuilder(1536));
        bufferSource = new MultiBufferSource.BufferSource(new ByteBufferBuilder(786432), fixed);
    }

    public SectionBufferBuilderPack fixedBufferPack() {
        return fixedBufferPack;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public MultiBufferSource.BufferSource crumblingBufferSource() {
        return crumblingBufferSource;
    }

    public OutlineBufferSource outlineBufferSource() {
        return outlineBufferSource;
    }
}
