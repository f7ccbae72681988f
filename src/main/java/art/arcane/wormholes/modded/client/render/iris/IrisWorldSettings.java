package art.arcane.wormholes.modded.client.render.iris;

import java.util.Map;

import net.irisshaders.iris.shaderpack.WorldRenderingSettings;

/**
 * A capture of Iris's global world rendering settings, which each pipeline sets for itself.
 */
record IrisWorldSettings(float ambientOcclusionLevel, boolean separateAo, Map<String, Integer> blockTypeIds,
                         float sunPathRotation) {
    static IrisWorldSettings capture() {
        WorldRenderingSettings settings = WorldRenderingSettings.INSTANCE;
        return new IrisWorldSettings(settings.ambientOcclusionLevel, settings.useSeparateAo, settings.blockTypeIds,
                settings.sunPathRotation);
    }

    void apply() {
        WorldRenderingSettings settings = WorldRenderingSettings.INSTANCE;
        settings.ambientOcclusionLevel = ambientOcclusionLevel;
        settings.useSeparateAo = separateAo;
        settings.blockTypeIds = blockTypeIds;
        settings.sunPathRotation = sunPathRotation;
    }

    // Only the settings that go into terrain meshes count; the sun path does not
    boolean matchesTerrain(IrisWorldSettings other) {
        return ambientOcclusionLevel == other.ambientOcclusionLevel && separateAo == other.separateAo
                && blockTypeIds.equals(other.blockTypeIds);
    }
}
