// Stand-in for the game renderer's vertex format.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name, int vertexSize) {
}
