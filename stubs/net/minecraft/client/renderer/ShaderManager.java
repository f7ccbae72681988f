// Stand-in for the game's shader manager: shader sources with their imports resolved.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;

public class ShaderManager {
    private static final Pattern IMPORT =
            Pattern.compile("^#moj_import\\s*(?:<(.+)>|\"(.+)\")\\s*$", Pattern.MULTILINE);

    /**
     * Takes no shader type and reads from the classpath on every call, where the game returns
     * source loaded with its resources.
     */
    public String getShader(Identifier location) {
        String directory = location.getPath().substring(0, location.getPath().lastIndexOf('/') + 1);
        Preprocessor preprocessor = new Preprocessor() {
            @Override
            public String applyImport(boolean relative, String identifier) {
                return read(relative ? Identifier.fromNamespaceAndPath(location.getNamespace(), directory + identifier)
                        : Identifier.parse(identifier).withPrefix("shaders/include/"));
            }
        };
        return preprocessor.process(read(location));
    }

    private static String read(Identifier location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream source = ClassLoader.getSystemResourceAsStream(path)) {
            return source == null ? null : new String(source.readAllBytes());
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public abstract static class Preprocessor {
        public abstract String applyImport(boolean relative, String identifier);

        /**
         * Emits no #line directives, unlike the game's preprocessor.
         */
        public String process(String source) {
            return IMPORT.matcher(source).replaceAll(line -> {
                boolean relative = line.group(2) != null;
                String contents = applyImport(relative, relative ? line.group(2) : line.group(1));
                if (contents == null) {
                    throw new IllegalStateException("Missing shader import " + line.group());
                }
                return Matcher.quoteReplacement(process(contents));
            });
        }
    }
}
