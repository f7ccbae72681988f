// Stand-in for the game renderer's primitive topologies.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    QUADS
}
