// Stand-in for Iris's pipeline without a shader pack: the game's own rendering.
package net.irisshaders.iris.pipeline;

public class VanillaRenderingPipeline implements WorldRenderingPipeline {
    @Override
    public void beginLevelRendering() {
    }

    @Override
    public void destroy() {
    }
}
