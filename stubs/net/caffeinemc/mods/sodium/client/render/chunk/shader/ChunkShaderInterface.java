// Stand-in for Sodium's chunk shader interface: set up before terrain draws, reset after.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

public interface ChunkShaderInterface {
    void setupState();

    void resetState();
}
