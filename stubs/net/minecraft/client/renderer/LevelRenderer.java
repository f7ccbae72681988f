// Stand-in for the game's level renderer.
package net.minecraft.client.renderer;

import net.irisshaders.iris.Iris;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4f;

public class LevelRenderer {
    /**
     * Draws nothing, unlike the game's renderLevel; it only begins the Iris pipeline.
     */
    public void renderLevel(CameraRenderState camera, Matrix4f projection) {
        if (Iris.getCurrentPack().isPresent()) {
            Iris.getPipelineManager().preparePipeline(Iris.getCurrentDimension()).beginLevelRendering();
        }
    }
}
