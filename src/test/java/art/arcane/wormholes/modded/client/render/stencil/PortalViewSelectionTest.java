package art.arcane.wormholes.modded.client.render.stencil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
    private static final PortalView.Transform MOVE = new PortalView.Transform(new Matrix4d().translation(100, 0, 0).rotateY(Math.PI));

    // A view into B through a 2x2 portal centred at (x, 0, z) serving the side its normal (0, 0, nz) points to
    private static PortalView view(ClientLevel source, double x, double z, double nz) {
        return new PortalView(Kind.ARM, source, B, 4,
                new PortalSurface(new Vec3d(x, 0, z), new Vec3d(0, 0, nz), new Vec3d(1, 0, 0), new Vec3d(0, 1, 0)), MOVE, 0);
    }

    private static Camera camera() {
        Frustum frustum = new Frustum(new Matrix4f(), PROJECTION);
        frustum.prepare(0, 0, 0);
        return new Camera(new Vec3d(0, 0, 0), new Matrix4f(), PROJECTION, frustum, Window.FULL, null, false);
    }

    private static void near(Vec3d expected, Vec3d actual) {
        assertTrue(expected.subtract(actual).length() < 1e-6, actual::toString);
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

    @Test
    void throughMapsTheCameraIntoTheDestination() {
        Camera inner = PortalViewSelection.through(camera(), view(A, 0, -5, 1));
        near(new Vec3d(100, 0, 0), inner.eye());
        // Turned round and within the narrowed window only; the exit itself is not selected
        PortalView ahead = view(B, 100, 20, -1);
        assertEquals(List.of(ahead), PortalViewSelection.collect(List.of(), List.of(view(B, 100, 5, -1), view(B, 110, 20, -1),
                ahead), new Options(B, 1, 8, 64, view -> true), inner));
    }

    @Test
    void cullingProjectionCullsWithMinusOneToOneDepth() {
        Matrix4f gl = new Matrix4f().perspective(1.2f, 1.5f, 0.1f, 100f, false);
        assertTrue(gl.equals(PortalLayerMath.cullingProjection(new Matrix4f().perspective(1.2f, 1.5f, 0.1f, 100f, true), true), 1e-5f));
        assertTrue(gl.equals(PortalLayerMath.cullingProjection(gl, false), 0f));
    }

    @Test
    void viewsRecordContinuationsAndForecastTheWayBack() {
        PortalView root = view(A, 0, -5, 1);
        PortalView moved = new PortalView(Kind.ARM, A, B, 4, root.surface(), new PortalView.Transform(new Matrix4d()), 0);
        PortalView nested = view(B, 0, -9, 1);
        PortalViews views = new PortalViews();
        views.update(List.of(new PortalViews.Entry(1, 0, root), new PortalViews.Entry(2, 1, nested)), 0);
        assertEquals(List.of(root), views.current());
        assertEquals(List.of(nested), views.children(root));
        views.update(List.of(new PortalViews.Entry(1, 0, moved)), 1);
        assertEquals(List.of(new PortalViews.CameraContinuation(root, moved)), views.takeCameraContinuations());
        assertEquals(List.of(new PortalViews.TraversalContinuation(root)), views.takeTraversalContinuations());
        assertEquals(List.of(), views.takeTraversalContinuations());

        assertTrue(PortalViews.approaching(root, new Vec3d(0, 0, -2)));
        assertFalse(PortalViews.approaching(root, new Vec3d(0, 0, 20)) || PortalViews.approaching(root, new Vec3d(0, 0, -7)));
        PortalView back = PortalViews.futureTravelViews(root).getFirst();
        assertTrue(back.kind() == Kind.RETURN && back.source() == B && back.destination() == A);
        near(new Vec3d(3, 0, 1), back.toDestination().point(MOVE.point(new Vec3d(3, 0, 1))));
        assertTrue(back.surface().servesEye(MOVE.point(new Vec3d(0, 0, -7))));
        assertEquals(List.of(), PortalViews.futureTravelViews(new PortalView(Kind.MIRROR, A, A, 1, root.surface(), MOVE, 0)));
        assertFalse(PortalViews.uniqueSourceCamera(root, List.of(root, view(A, 9, -5, 1))));
        assertTrue(PortalViews.uniqueSourceCamera(root, List.of(root, moved)));
    }
}
