package art.arcane.wormholes.modded.client.render.stencil;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class PortalLayerMath {
    private PortalLayerMath() {
    }

    /**
     * The projection a Frustum culls with: its planes are read for -1..1 clip depth, so a 0..1
     * projection gets its depth remapped (z' = 2z - w).
     */
    public static Matrix4f cullingProjection(Matrix4fc projection, boolean zeroToOne) {
        if (!zeroToOne) {
            return new Matrix4f(projection);
        }
        return new Matrix4f(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 2f, 0f, 0f, 0f, -1f, 1f).mul(projection);
    }
}
