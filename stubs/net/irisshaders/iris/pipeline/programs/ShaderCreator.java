// Stand-in for Iris's shader compile.
package net.irisshaders.iris.pipeline.programs;

import net.irisshaders.iris.gl.shader.ShaderCompileException;
import net.irisshaders.iris.gl.shader.ShaderType;

import org.lwjgl.opengl.GL20C;

public final class ShaderCreator {
    static int createShader(String name, ShaderType type, String source) {
        int shader = GL20C.glCreateShader(type.id);
        GL20C.glShaderSource(shader, source);
        GL20C.glCompileShader(shader);
        if (GL20C.glGetShaderi(shader, GL20C.GL_COMPILE_STATUS) != GL20C.GL_TRUE) {
            String log = GL20C.glGetShaderInfoLog(shader);
            GL20C.glDeleteShader(shader);
            throw new ShaderCompileException(name + " " + type, log);
        }
        return shader;
    }
}
