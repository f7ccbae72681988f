/*
 * Accessor interface that Mixin grafts onto Iris's PipelineManager, which it finds by class name.
 * It gives a read of the per-dimension pipeline map and a write to the selected pipeline.
 */
package art.arcane.wormholes.modded.mixin.client;

import java.util.Map;

import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

// Iris's pipelines per dimension and the one selected
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.PipelineManager", remap = false)
public interface IrisPortalPipelineAccess {
    /**
     * The live map.
     */
    @Accessor("pipelinesPerDimension")
    Map<NamespacedId, WorldRenderingPipeline> wormholes$pipelines();

    /**
     * Writes the selected pipeline field directly, bypassing the manager's own methods.
     */
    @Accessor("pipeline")
    void wormholes$pipeline(WorldRenderingPipeline pipeline);
}
