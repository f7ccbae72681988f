// Stand-in for Sodium's linked GL program and its builder.
package net.caffeinemc.mods.sodium.client.gl.shader;

import java.util.function.Function;

import net.caffeinemc.mods.sodium.client.render.chunk.shader.ShaderBindingContext;

import org.lwjgl.opengl.GL20C;

public final class GlProgram<T> implements ShaderBindingContext {
    private final int program;
    private final T shaderInterface;

    private GlProgram(int program, Function<ShaderBindingContext, T> factory) {
        this.program = program;
        this.shaderInterface = factory.apply(this);
    }

    @Override
    public int handle() {
        return program;
    }

    public T getInterface() {
        return shaderInterface;
    }

    /**
     * Sodium also invalidates the handle here, so later handle() calls throw; this stub keeps
     * returning the deleted name.
     */
    public void delete() {
        GL20C.glDeleteProgram(program);
    }

    public static class Builder {
        private final String name;
        private final int program = GL20C.glCreateProgram();

        public Builder(String name) {
            this.name = name;
        }

        public void attachShader(GlShader shader) {
            GL20C.glAttachShader(program, shader.handle());
        }

        public <U> GlProgram<U> link(Function<ShaderBindingContext, U> factory) {
            GL20C.glLinkProgram(program);
            if (GL20C.glGetProgrami(program, GL20C.GL_LINK_STATUS) != GL20C.GL_TRUE) {
                throw new IllegalStateException(name + ": " + GL20C.glGetProgramInfoLog(program));
            }
            return new GlProgram<>(program, factory);
        }
    }
}
