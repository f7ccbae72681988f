// Stand-in for the game's outline buffer source.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import java.util.LinkedHashMap;

public class OutlineBufferSource implements MultiBufferSource {
    private final MultiBufferSource.BufferSource outlineBufferSource =
            new MultiBufferSource.BufferSource(new ByteBufferBuilder(1536), new LinkedHashMap<>());
}
