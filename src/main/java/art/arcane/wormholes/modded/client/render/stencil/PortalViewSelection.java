package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.optics.math.Vec3d;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

/**
 * Picks the portal views a camera sees, and moves a camera through one of them.
 */
public final class PortalViewSelection {
    /** A view whose centre lies this close to the camera's exit surface is that surface. */
    private static final double EXIT_EPSILON = 1.0E-3;

    private PortalViewSelection() {
    }

    // A part of the screen in normalized device coordinates
    public record Window(float minX, float minY, float maxX, float maxY) {
        public static final Window FULL = new Window(-1f, -1f, 1f, 1f);

        private Window narrowed(Window other) {
            return new Window(Math.max(minX, other.minX), Math.max(minY, other.minY),
                    Math.min(maxX, other.maxX), Math.min(maxY, other.maxY));
        }

        private boolean empty() {
            return minX >= maxX || minY >= maxY;
        }
    }

    // view is the rotation alone; view, projection and frustum may be null, exit is null for the main camera
    public record Camera(Vec3d eye, Matrix4fc view, Matrix4fc projection, Frustum frustum, Window window,
                         PortalSurface exit, boolean zeroToOne) {
    }

    /** depth is the length of the traversal so far; nothing is selected once it reaches ceiling. */
    public record Options(ClientLevel level, int depth, int ceiling, double range, Predicate<PortalView> available) {
    }

    /** The views of the level that the camera sees, the parent's children first, each once. */
    public static List<PortalView> collect(List<PortalView> children, List<PortalView> views, Options options,
                                           Camera camera) {
        if (options.depth() >= options.ceiling()) {
            return List.of();
        }
        Set<PortalView> selected = new LinkedHashSet<>();
        for (List<PortalView> candidates : List.of(children, views)) {
            for (PortalView view : candidates) {
                if (view.source() == options.level() && !selected.contains(view)
                        && visible(view.surface(), options.range(), camera) && options.available().test(view)) {
                    selected.add(view);
                }
            }
        }
        return List.copyOf(selected);
    }

    /** The camera as it looks on from behind the view's surface, in the view's destination. */
    public static Camera through(Camera camera, PortalView view) {
        Vec3d eye = view.toDestination().point(camera.eye());
        if (camera.view() == null || camera.projection() == null) {
            return new Camera(eye, null, camera.projection(), null, Window.FULL, view.exit(), camera.zeroToOne());
        }
        // Destination directions are taken back to the source before the old rotation applies
        Matrix4f rotation = new Matrix4f(camera.view()).mul(new Matrix4f(
                new Matrix4d(view.toDestination().matrix()).setTranslation(0.0, 0.0, 0.0).invert()));
        Frustum frustum = null;
        if (camera.frustum() != null) {
            frustum = new Frustum(new Matrix4f(rotation),
                    PortalLayerMath.cullingProjection(camera.projection(), camera.zeroToOne()));
            frustum.prepare(eye.x(), eye.y(), eye.z());
        }
        return new Camera(eye, rotation, camera.projection(), frustum,
                camera.window().narrowed(area(camera, view.surface())), view.exit(), camera.zeroToOne());
    }

    private static boolean visible(PortalSurface surface, double range, Camera camera) {
        Vec3d eye = camera.eye();
        if (surface.distance(eye) > range || !surface.servesEye(eye)
                || (camera.exit() != null && camera.exit().distance(surface.planePoint()) < EXIT_EPSILON)) {
            return false;
        }
        // The rectangle's bounding box: its centre give or take both half extents on each axis
        Vec3d centre = surface.planePoint();
        Vec3d right = surface.right();
        Vec3d up = surface.up();
        double x = Math.abs(right.x()) + Math.abs(up.x());
        double y = Math.abs(right.y()) + Math.abs(up.y());
        double z = Math.abs(right.z()) + Math.abs(up.z());
        if (camera.frustum() != null && !camera.frustum().isVisible(centre.x() - x, centre.y() - y, centre.z() - z,
                centre.x() + x, centre.y() + y, centre.z() + z)) {
            return false;
        }
        return camera.view() == null || camera.projection() == null
                || !camera.window().narrowed(area(camera, surface)).empty();
    }

    /** The surface's bounds on screen; the full window when a corner lies behind the eye. */
    private static Window area(Camera camera, PortalSurface surface) {
        Matrix4f clip = new Matrix4f(camera.projection()).mul(camera.view());
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Vec3d corner : surface.corners()) {
            Vec3d offset = corner.subtract(camera.eye());
            Vector4f point = clip.transform(new Vector4f((float) offset.x(), (float) offset.y(), (float) offset.z(), 1f));
            if (point.w <= 1.0E-4f) {
                return Window.FULL;
            }
            minX = Math.min(minX, point.x / point.w);
            minY = Math.min(minY, point.y / point.w);
            maxX = Math.max(maxX, point.x / point.w);
            maxY = Math.max(maxY, point.y / point.w);
        }
        return new Window(minX, minY, maxX, maxY);
    }
}
