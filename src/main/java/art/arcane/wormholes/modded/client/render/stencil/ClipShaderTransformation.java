package art.arcane.wormholes.modded.client.render.stencil;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes a vertex shader write the portal clip distance after its own main has run.
 */
public final class ClipShaderTransformation {
    // The portal clip plane in clip space, declared by the includes that carry it
    public static final String PLANE = "\nuniform vec4 wormholes_ClipPlane;\n";
    private static final Pattern MAIN = Pattern.compile("\\bvoid\\s+main\\s*\\(\\s*(?:void\\s*)?\\)");

    private ClipShaderTransformation() {
    }

    // Empty for a source with no main function
    public static Optional<String> vertex(String name, String source) {
        Matcher main = MAIN.matcher(source);
        if (!main.find()) {
            return Optional.empty();
        }

        // The shader's main is renamed and called first, so gl_Position is final when the distance is taken
        return Optional.of(main.replaceFirst("void wormholes_main()")
                + "\nvoid main() {\n    wormholes_main();\n    gl_ClipDistance[0] = dot(gl_Position, wormholes_ClipPlane);\n}\n");
    }
}
