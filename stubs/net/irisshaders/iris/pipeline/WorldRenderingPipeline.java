// Stand-in for Iris's world rendering pipeline, shader pack or not.
package net.irisshaders.iris.pipeline;

public interface WorldRenderingPipeline {
    void beginLevelRendering();

    void destroy();
}
