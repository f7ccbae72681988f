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
        return new IrisWorldSettings(settings.getAmbientOcclusionLevel(), settings.shouldUseSeparateAo(),
                settings.getBlockTypeIds(), settings.getSunPathRotation());
    }

    void apply() {
        WorldRenderingSettings settings = WorldRenderingSettings.INSTANCE;
        settings.setAmbientOcclusionLevel(ambientOcclusionLevel);
        settings.setUseSeparateAo(separateAo);
        settings.setBlockTypeIds(blockTypeIds);
        settings.setSunPathRotation(sunPathRotation);
    }

    // Only the settings that go into terrain meshes count; the sun path does not
    boolean matchesTerrain(IrisWorldSettings other) {
        return ambientOcclusionLevel == other.ambientOcclusionLevel && separateAo == other.separateAo
                && blockTypeIds.equals(other.blockTypeIds);
    }
}
