package art.arcane.wormholes.modded.client.render.iris;

import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL30C;

/**
 * The current portal clip plane, uploaded to the bound Iris terrain program.
 */
public final class IrisClipPlanes {
    private static Vector4f plane;
    private static boolean enabled;

    private IrisClipPlanes() {
    }

    // The plane the portal renderer clips the current view at, or null for none
    public static void set(Vector4fc current) {
        plane = current == null ? null : new Vector4f(current);
    }

    public static void apply(int location, int distance) {
        if (plane != null) {
            GL20C.glUniform4f(location, plane.x, plane.y, plane.z, plane.w);
        }
        GL20C.glUniform1i(distance, plane != null ? 1 : 0);
        enabled = plane != null && distance >= 0;
        if (enabled) {
            GL30C.glEnable(GL30C.GL_CLIP_DISTANCE0);
        }
    }

    public static void release() {
        if (enabled) {
            GL30C.glDisable(GL30C.GL_CLIP_DISTANCE0);
            enabled = false;
        }
    }
}
