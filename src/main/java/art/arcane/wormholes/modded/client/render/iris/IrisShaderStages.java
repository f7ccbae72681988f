package art.arcane.wormholes.modded.client.render.iris;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL20C;

/**
 * Scopes of program builds: on close, the shaders attached to each program created in the scope
 * are released with it, and a program never reported linked is deleted.
 */
public final class IrisShaderStages {
    private static Scope open;

    private IrisShaderStages() {
    }

    public static Scope open() {
        open = new Scope(open);
        return open;
    }

    // Records the program with the open scope
    public static int createdProgram(int program) {
        if (open != null && program > 0) {
            open.created.add(program);
        }
        return program;
    }

    public static final class Scope implements AutoCloseable {
        private final Scope outer;
        private final List<Integer> created = new ArrayList<>();
        private final List<Integer> linked = new ArrayList<>();

        private Scope(Scope outer) {
            this.outer = outer;
        }

        public void linked(int program) {
            linked.add(program);
        }

        @Override
        public void close() {
            open = outer;
            for (int program : created) {
                // Attached shaders are only flagged: GL frees them with their program
                int[] shaders = new int[GL20C.glGetProgrami(program, GL20C.GL_ATTACHED_SHADERS)];
                GL20C.glGetAttachedShaders(program, null, shaders);
                for (int shader : shaders) {
                    GL20C.glDeleteShader(shader);
                }
                if (!linked.contains(program)) {
                    GL20C.glDeleteProgram(program);
                }
            }
        }
    }
}
