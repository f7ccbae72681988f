// Stand-in for the game's byte buffers of a section compile, one per layer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SectionBufferBuilderPack implements AutoCloseable {
    private final Map<RenderType, ByteBufferBuilder> buffers = new LinkedHashMap<>();

    public SectionBufferBuilderPack() {
        // Three layers get 4096 bytes each, where the game sizes each layer's buffer by that
        // layer's own buffer size.
        for (RenderType type : new RenderType[] {RenderType.SOLID, RenderType.CUTOUT, RenderType.TRANSLUCENT}) {
            buffers.put(type, new ByteBufferBuilder(4096));
        }
    }

    public ByteBufferBuilder buffer(RenderType type) {
        return buffers.get(type);
    }

    @Override
    public void close() {
        buffers.values().forEach(ByteBufferBuilder::close);
    }
}
