// Stand-in for Iris's pipeline without a shader pack.
package net.irisshaders.iris.pipeline;

public class VanillaRenderingPipeline implements WorldRenderingPipeline {
    @Override
    public void beginLevelRendering() {
    }

    @Override
    public void destroy() {
    }
}
