// Stand-in for the game renderer's vertex builder.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.PrimitiveTopology;

public record BufferBuilder(ByteBufferBuilder buffer, PrimitiveTopology topology, VertexFormat format) {
}
