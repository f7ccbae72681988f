package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.wormholes.modded.mixin.client.IrisPortalPipelineAccess;

import java.util.HashSet;
import java.util.Set;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;

/**
 * The frame streamed mesh views are drawn in: the pack dimensions it has an Iris pipeline for.
 */
public final class IrisMeshFrame {
    private static final Set<String> READY = new HashSet<>();

    private IrisMeshFrame() {
    }

    // Takes the dimensions whose Iris pipeline exists now
    static void warm() {
        READY.clear();
        ((IrisPortalPipelineAccess) Iris.getPipelineManager()).wormholes$pipelines().forEach((dimension, pipeline) -> {
            if (pipeline instanceof IrisRenderingPipeline) {
                READY.add(dimension.toString());
            }
        });
    }

    public static boolean ready(String dimension) {
        return READY.contains(dimension);
    }
}
