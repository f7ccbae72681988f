// Stand-in for Sodium's linked program as a shader interface sees it.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

public interface ShaderBindingContext {
    int handle();
}
