// Stand-in for Iris's shader build failure: the shader or program name and the driver's log.
package net.irisshaders.iris.gl.shader;

public class ShaderCompileException extends RuntimeException {
    public ShaderCompileException(String name, String log) {
        super(name + ": " + log);
    }
}
