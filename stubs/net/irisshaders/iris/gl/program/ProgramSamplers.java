// Stand-in for Iris's samplers of the program in use.
package net.irisshaders.iris.gl.program;

public class ProgramSamplers {
    private static ProgramSamplers active;

    public void bind() {
        active = this;
    }

    public static void clearActiveSamplers() {
        active = null;
    }
}
