package art.arcane.wormholes.modded.client.render.stencil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.render.stencil.PortalView.Kind;
import art.arcane.wormholes.modded.client.render.stencil.PortalViewSelection.Camera;
import art.arcane.wormholes.modded.client.render.stencil.PortalViewSelection.Options;
import art.arcane.wormholes.modded.client.render.stencil.PortalViewSelection.Window;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class PortalViewSelectionTest {
    private static final ClientLevel A = new ClientLevel(null, null);
    private static final ClientLevel B = new ClientLevel(null, null);
    private static final Matrix4f PROJECTION = new Matrix4f().perspective((float) Math.toRadians(90), 1f, 0.05f, 500f);

    // A view into B through a 2x2 portal centred at (x, 0, z) serving the side its normal (0, 0, nz) points to
    private static PortalView view(ClientLevel source, double x, double z, double nz) {
        return new PortalView(Kind.ARM, source, B, 4,
                new PortalSurface(new Vec3d(x, 0, z), new Vec3d(0, 0, nz), new Vec3d(1, 0, 0), new Vec3d(0, 1, 0)),
                new PortalView.Transform(new Matrix4d()), 0);
    }

    private static Camera camera() {
        Frustum frustum = new Frustum(new Matrix4f(), PROJECTION);
        frustum.prepare(0, 0, 0);
        return new Camera(new Vec3d(0, 0, 0), new Matrix4f(), PROJECTION, frustum, Window.FULL, null, false);
    }

    @Test
    void collectKeepsWhatTheCameraSeesChildrenFirst() {
        PortalView front = view(A, 0, -5, 1);
        PortalView child = view(A, 2, -8, 1);
        PortalView unavailable = view(A, -2, -8, 1);
        // far, facing away, behind the eye (outside the frustum), another level, unavailable
        List<PortalView> all = List.of(front, view(A, 0, -50, 1), view(A, 0, -5, -1), view(A, 0, 5, -1),
                view(B, 0, -5, 1), unavailable, child);
        assertEquals(List.of(child, front), PortalViewSelection.collect(List.of(child), all,
                new Options(A, 0, 1, 20, view -> view != unavailable), camera()));
        assertEquals(List.of(), PortalViewSelection.collect(List.of(child), all, new Options(A, 1, 1, 20, view -> true), camera()));
    }
}
