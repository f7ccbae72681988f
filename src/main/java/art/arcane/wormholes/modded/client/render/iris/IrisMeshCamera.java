package art.arcane.wormholes.modded.client.render.iris;

import java.util.ArrayList;
import java.util.List;

/**
 * A streamed view's cameras below a native view, and the level (id text) and sky they end in.
 */
public record IrisMeshCamera(List<IrisViewPipelinePath.Camera> cameras, String destination,
                             Skybox destinationSkybox) {
    public enum Skybox {
        OVERWORLD,
        END,
        NONE
    }

    IrisViewPipelinePath append(List<IrisViewPipelinePath.Camera> natives, String dimension) {
        List<IrisViewPipelinePath.Camera> path = new ArrayList<>(natives);
        path.addAll(cameras);
        return new IrisViewPipelinePath(path, dimension);
    }
}
