// Stand-in for Sodium's shader source loader.
package net.caffeinemc.mods.sodium.client.gl.shader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import net.minecraft.resources.Identifier;

public final class ShaderLoader {
    public static String getShaderSource(Identifier name) {
        String path = "assets/" + name.getNamespace() + "/shaders/" + name.getPath();
        // A missing resource gives a NullPointerException here, where Sodium throws a
        // RuntimeException naming the path.
        try (InputStream source = ClassLoader.getSystemResourceAsStream(path)) {
            return new String(source.readAllBytes());
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
