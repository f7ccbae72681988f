// Stand-in for the game's view frustum.
package net.minecraft.client.renderer.culling;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection intersection;
    private double x;
    private double y;
    private double z;

    public Frustum(Matrix4f view, Matrix4f projection) {
        intersection = new FrustumIntersection(new Matrix4f(projection).mul(view));
    }

    public void prepare(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Takes six coordinates, where the game's public isVisible takes a box.
     */
    public boolean isVisible(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return intersection.testAab((float) (minX - x), (float) (minY - y), (float) (minZ - z),
                (float) (maxX - x), (float) (maxY - y), (float) (maxZ - z));
    }
}
