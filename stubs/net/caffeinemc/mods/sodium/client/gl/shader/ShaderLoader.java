// Stand-in for Sodium's shader loader: reads a shader's source text from the class path.
package net.caffeinemc.mods.sodium.client.gl.shader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.Identifier;

public final class ShaderLoader {
    private ShaderLoader() {
    }

    public static String getShaderSource(Identifier name) {
        String path = "assets/" + name.getNamespace() + "/shaders/" + name.getPath();
        try (InputStream source = ShaderLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (source == null) {
                throw new IllegalArgumentException("No shader source " + name);
            }
            return new String(source.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
