// Stand-in for Iris's world rendering settings (those that shape terrain meshes), set by the pipeline in use.
package net.irisshaders.iris.shaderpack;

import java.util.Map;

public class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();
    public float ambientOcclusionLevel = 1.0F;
    public Map<String, Integer> blockTypeIds = Map.of();
}
