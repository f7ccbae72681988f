// Stand-in for Iris itself.
package net.irisshaders.iris;

import java.util.Optional;

import net.irisshaders.iris.pipeline.PipelineManager;
import net.irisshaders.iris.shaderpack.DimensionId;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public final class Iris {
    private static final PipelineManager PIPELINE_MANAGER = new PipelineManager();
    private static ShaderPack currentPack;

    public static Optional<ShaderPack> getCurrentPack() {
        return Optional.ofNullable(currentPack);
    }

    public static PipelineManager getPipelineManager() {
        return PIPELINE_MANAGER;
    }

    public static NamespacedId getCurrentDimension() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return DimensionId.OVERWORLD;
        }
        NamespacedId own = new NamespacedId(level.dimension().identifier().toString());
        if (currentPack != null && currentPack.getDimensionMap().containsKey(own)) {
            return own;
        }
        return switch (level.dimensionType().skybox()) {
            case OVERWORLD -> DimensionId.OVERWORLD;
            case END -> DimensionId.END;
            case NONE -> own;
        };
    }

    /**
     * Takes the pack as an argument and only drops the existing pipelines, while Iris's own reload
     * takes no argument and reads the pack from its configuration.
     */
    public static void reload(ShaderPack pack) {
        PIPELINE_MANAGER.destroyPipeline();
        currentPack = pack;
    }
}
