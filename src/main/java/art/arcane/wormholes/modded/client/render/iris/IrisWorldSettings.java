package art.arcane.wormholes.modded.client.render.iris;

import java.util.Map;

import net.irisshaders.iris.shaderpack.WorldRenderingSettings;

/**
 * A capture of Iris's global world rendering settings, which each pipeline sets for itself.
 */
record IrisWorldSettings(float ambientOcclusionLevel, Map<String, Integer> blockTypeIds) {
    static IrisWorldSettings capture() {
        WorldRenderingSettings settings = WorldRenderingSettings.INSTANCE;
        return new IrisWorldSettings(settings.ambientOcclusionLevel, settings.blockTypeIds);
    }

    void apply() {
        WorldRenderingSettings.INSTANCE.ambientOcclusionLevel = ambientOcclusionLevel;
        WorldRenderingSettings.INSTANCE.blockTypeIds = blockTypeIds;
    }

    // Both settings go into the terrain meshes
    boolean matchesTerrain(IrisWorldSettings other) {
        return equals(other);
    }
}
