// Stand-in for Iris's uniforms of the program in use.
package net.irisshaders.iris.gl.program;

public class ProgramUniforms {
    private static ProgramUniforms active;

    public void bind() {
        active = this;
    }

    public static ProgramUniforms getActive() {
        return active;
    }

    public static void clearActiveUniforms() {
        active = null;
    }
}
