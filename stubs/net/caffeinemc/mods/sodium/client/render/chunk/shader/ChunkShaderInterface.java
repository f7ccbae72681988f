// Stand-in for Sodium's chunk shader interface.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

public interface ChunkShaderInterface {
    void setupState();

    void resetState();
}
