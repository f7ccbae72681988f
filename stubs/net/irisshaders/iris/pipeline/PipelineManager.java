// Stand-in for Iris's pipeline manager: one pipeline per dimension.
package net.irisshaders.iris.pipeline;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;

import org.slf4j.Logger;

public class PipelineManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<NamespacedId, WorldRenderingPipeline> pipelinesPerDimension = new HashMap<>();
    private WorldRenderingPipeline pipeline;

    public WorldRenderingPipeline preparePipeline(NamespacedId dimension) {
        WorldRenderingPipeline prepared = pipelinesPerDimension.get(dimension);
        if (prepared == null) {
            prepared = create(dimension);
            pipelinesPerDimension.put(dimension, prepared);
        }
        pipeline = prepared;
        return prepared;
    }

    private WorldRenderingPipeline create(NamespacedId dimension) {
        try {
            return Iris.getCurrentPack().isEmpty() ? new VanillaRenderingPipeline()
                    : new IrisRenderingPipeline(Iris.getCurrentPack().get().getProgramSet(dimension));
        } catch (Exception failure) {
            LOGGER.error("Failed to create the shader pipeline for {}", dimension, failure);
            return new VanillaRenderingPipeline();
        }
    }

    public WorldRenderingPipeline getPipelineNullable() {
        return pipeline;
    }

    public void destroyPipeline() {
        pipelinesPerDimension.values().forEach(WorldRenderingPipeline::destroy);
        pipelinesPerDimension.clear();
        pipeline = null;
    }
}
