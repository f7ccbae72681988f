// Stand-in for Iris's shader build failure.
package net.irisshaders.iris.gl.shader;

public class ShaderCompileException extends RuntimeException {
    public ShaderCompileException(String name, String log) {
        super(name + ": " + log);
    }
}
