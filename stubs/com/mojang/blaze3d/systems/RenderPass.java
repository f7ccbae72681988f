// Stand-in for the game renderer's render pass: a GL framebuffer.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;

import org.joml.Vector4fc;
import org.lwjgl.opengl.GL30C;

public class RenderPass implements AutoCloseable {
    private final int framebuffer;

    RenderPass(GpuTextureView color, Optional<Vector4fc> clearColor, GpuTextureView depth, OptionalDouble clearDepth,
            RenderArea area) {
        framebuffer = GL30C.glGenFramebuffers();
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, framebuffer);
        GL30C.glFramebufferTexture2D(GL30C.GL_FRAMEBUFFER, GL30C.GL_COLOR_ATTACHMENT0, GL30C.GL_TEXTURE_2D,
                color.texture().id, 0);
        if (depth != null) {
            GL30C.glFramebufferTexture2D(GL30C.GL_FRAMEBUFFER, depth.texture().getFormat().attachment,
                    GL30C.GL_TEXTURE_2D, depth.texture().id, 0);
        }
        GL30C.glViewport(area.x(), area.y(), area.width(), area.height());
        GL30C.glEnable(GL30C.GL_SCISSOR_TEST);
        GL30C.glScissor(area.x(), area.y(), area.width(), area.height());
        clearColor.ifPresent(value -> {
            GL30C.glClearColor(value.x(), value.y(), value.z(), value.w());
            GL30C.glClear(GL30C.GL_COLOR_BUFFER_BIT);
        });
        if (depth != null && clearDepth.isPresent()) {
            GL30C.glDepthMask(true);
            GL30C.glClearDepth(clearDepth.getAsDouble());
            GL30C.glClear(GL30C.GL_DEPTH_BUFFER_BIT);
        }
    }

    @Override
    public void close() {
        GL30C.glDisable(GL30C.GL_SCISSOR_TEST);
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, 0);
        GL30C.glDeleteFramebuffers(framebuffer);
    }

    public record RenderArea(int x, int y, int width, int height) {
    }
}
