package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.wormholes.modded.client.render.stencil.PortalView;

import java.util.List;

import org.joml.Matrix4dc;

/**
 * A chain of portal cameras from the home level, and the pack dimension its pipeline renders with.
 */
public record IrisViewPipelinePath(List<Camera> cameras, String dimension) {
    public IrisViewPipelinePath {
        cameras = List.copyOf(cameras);
    }

    public record Camera(PortalView.Kind kind, String source, String destination, Matrix4dc toDestination) {
    }
}
