// Stand-in for Iris's shader pack pipeline.
package net.irisshaders.iris.pipeline;

import java.util.Map;

import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;
import net.irisshaders.iris.gl.program.ProgramSamplers;
import net.irisshaders.iris.gl.program.ProgramUniforms;
import net.irisshaders.iris.pipeline.programs.SodiumPrograms;
import net.irisshaders.iris.shaderpack.WorldRenderingSettings;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;

import org.lwjgl.opengl.GL30C;

public class IrisRenderingPipeline implements WorldRenderingPipeline {
    private final SodiumPrograms sodiumPrograms;
    private final Map<String, Integer> blockIds;
    private final int framebuffer = GL30C.glGenFramebuffers();
    private final int texture = GL30C.glGenTextures();
    private boolean initializedBlockIds;

    public IrisRenderingPipeline(ProgramSet programs) {
        WorldRenderingSettings.INSTANCE.ambientOcclusionLevel = programs.ambientOcclusionLevel();
        blockIds = programs.blockIds();
        for (int buffer = 0; buffer < programs.storageBuffers(); buffer++) {
            new ShaderStorageBuffer(64);
        }
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, framebuffer);
        GL30C.glActiveTexture(GL30C.GL_TEXTURE2);
        GL30C.glBindTexture(GL30C.GL_TEXTURE_2D, texture);
        GL30C.glUseProgram(0);
        new ProgramUniforms().bind();
        new ProgramSamplers().bind();
        sodiumPrograms = new SodiumPrograms(this, programs.terrain());
    }

    public SodiumPrograms getSodiumPrograms() {
        return sodiumPrograms;
    }

    @Override
    public void beginLevelRendering() {
        if (!initializedBlockIds) {
            WorldRenderingSettings.INSTANCE.blockTypeIds = blockIds;
            initializedBlockIds = true;
        }
    }

    @Override
    public void destroy() {
        GL30C.glDeleteFramebuffers(framebuffer);
        GL30C.glDeleteTextures(texture);
    }
}
