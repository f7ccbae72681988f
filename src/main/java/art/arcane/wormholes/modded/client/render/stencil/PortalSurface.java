package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.optics.math.Vec3d;

/**
 * A portal's rectangle as seen from the side it serves: its centre, the unit normal pointing to
 * that side, and its two half extents along the plane.
 */
public record PortalSurface(Vec3d planePoint, Vec3d servedNormal, Vec3d right, Vec3d up) {
    /** Positive on the served side. */
    public double signedDistance(Vec3d eye) {
        return eye.subtract(planePoint).dot(servedNormal);
    }

    public boolean servesEye(Vec3d eye) {
        return signedDistance(eye) > 0.0;
    }

    /** Distance from the eye to the nearest point of the rectangle. */
    public double distance(Vec3d eye) {
        Vec3d offset = eye.subtract(planePoint);
        Vec3d nearest = planePoint.add(right.multiply(Math.clamp(offset.dot(right) / right.dot(right), -1.0, 1.0)))
                .add(up.multiply(Math.clamp(offset.dot(up) / up.dot(up), -1.0, 1.0)));
        return eye.subtract(nearest).length();
    }

    Vec3d[] corners() {
        return new Vec3d[] {planePoint.add(right).add(up), planePoint.add(right).subtract(up),
                planePoint.subtract(right).add(up), planePoint.subtract(right).subtract(up)};
    }
}
