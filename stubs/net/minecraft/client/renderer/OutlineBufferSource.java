// Stand-in for the game's outline buffer source, which writes through a buffer source of its own.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

public class OutlineBufferSource implements MultiBufferSource {
    private final MultiBufferSource.BufferSource outlineBufferSource =
            MultiBufferSource.immediate(new ByteBufferBuilder(1536));
}
