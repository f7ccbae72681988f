package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.optics.math.Vec3d;

import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Vector3d;

/**
 * One portal seen from its source level, drawn from the destination with the camera moved by
 * toDestination; left out until failingUntil (milliseconds) after it failed to draw.
 */
public record PortalView(Kind kind, ClientLevel source, ClientLevel destination, int recursion,
                         PortalSurface surface, Transform toDestination, long failingUntil) {
    public enum Kind {
        CROSSING,
        RETURN,
        ARM,
        MIRROR
    }

    public boolean failing(long now) {
        return now < failingUntil;
    }

    /** The surface on the destination side, serving the side the camera looks into. */
    PortalSurface exit() {
        return new PortalSurface(toDestination.point(surface.planePoint()),
                toDestination.direction(surface.servedNormal()).multiply(-1.0),
                toDestination.direction(surface.right()), toDestination.direction(surface.up()));
    }

    /** A rigid mapping (mirrored for a mirror) from the source level's space into the destination's. */
    public record Transform(Matrix4dc matrix) {
        public Vec3d point(Vec3d point) {
            Vector3d mapped = matrix.transformPosition(point.x(), point.y(), point.z(), new Vector3d());
            return new Vec3d(mapped.x, mapped.y, mapped.z);
        }

        Vec3d direction(Vec3d direction) {
            Vector3d mapped = matrix.transformDirection(direction.x(), direction.y(), direction.z(), new Vector3d());
            return new Vec3d(mapped.x, mapped.y, mapped.z);
        }

        Transform inverse() {
            return new Transform(matrix.invert(new Matrix4d()));
        }
    }
}
