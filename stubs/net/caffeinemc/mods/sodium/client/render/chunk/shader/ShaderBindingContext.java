// Stand-in for Sodium's view of a linked program handed to a shader interface.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

public interface ShaderBindingContext {
    int handle();
}
