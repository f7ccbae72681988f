// Stand-in for the game's outline buffer source, which writes through a buffer source of its own.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import java.util.LinkedHashMap;

public class OutlineBufferSource implements MultiBufferSource {
    private final MultiBufferSource.BufferSource outlineBufferSource =
            new MultiBufferSource.BufferSource(new ByteBufferBuilder(1536), new LinkedHashMap<>());
}
