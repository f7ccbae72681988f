// Stand-in for the game's GL call wrapper.
package com.mojang.blaze3d.opengl;

import org.lwjgl.opengl.GL20C;

public final class GlStateManager {
    public static int glCreateProgram() {
        return GL20C.glCreateProgram();
    }

    public static void glAttachShader(int program, int shader) {
        GL20C.glAttachShader(program, shader);
    }

    public static void glLinkProgram(int program) {
        GL20C.glLinkProgram(program);
    }
}
