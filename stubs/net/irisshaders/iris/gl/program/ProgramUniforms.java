// Stand-in for Iris's program uniforms: the uniforms of the program in use, updated each draw.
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
