// Stand-in for Iris's world rendering settings.
package net.irisshaders.iris.shaderpack;

import java.util.Map;

public class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();
    private float ambientOcclusionLevel = 1.0F;
    private boolean useSeparateAo;
    private Map<String, Integer> blockTypeIds = Map.of();
    private float sunPathRotation;

    public float getAmbientOcclusionLevel() {
        return ambientOcclusionLevel;
    }

    public void setAmbientOcclusionLevel(float ambientOcclusionLevel) {
        this.ambientOcclusionLevel = ambientOcclusionLevel;
    }

    public boolean shouldUseSeparateAo() {
        return useSeparateAo;
    }

    public void setUseSeparateAo(boolean useSeparateAo) {
        this.useSeparateAo = useSeparateAo;
    }

    public Map<String, Integer> getBlockTypeIds() {
        return blockTypeIds;
    }

    public void setBlockTypeIds(Map<String, Integer> blockTypeIds) {
        this.blockTypeIds = blockTypeIds;
    }

    public float getSunPathRotation() {
        return sunPathRotation;
    }

    public void setSunPathRotation(float sunPathRotation) {
        this.sunPathRotation = sunPathRotation;
    }
}
