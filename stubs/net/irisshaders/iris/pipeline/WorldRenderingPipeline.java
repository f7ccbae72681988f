// Stand-in for Iris's world rendering pipeline.
package net.irisshaders.iris.pipeline;

public interface WorldRenderingPipeline {
    void beginLevelRendering();

    void destroy();
}
