// Stand-in for Iris's world rendering settings, which the pipeline in use sets.
package net.irisshaders.iris.shaderpack;

import java.util.Map;

public class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();
    public float ambientOcclusionLevel = 1.0F;
    public boolean useSeparateAo;
    public Map<String, Integer> blockTypeIds = Map.of();
    public float sunPathRotation;
}
