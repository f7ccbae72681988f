package art.arcane.wormholes.modded.client.render.iris;

import org.lwjgl.opengl.GL20C;

/**
 * The portal clip uniforms of an Iris terrain program (-1 where the program has none).
 */
public final class IrisClipPrograms {
    private IrisClipPrograms() {
    }

    public static Binding bind(int program) {
        return new Binding(GL20C.glGetUniformLocation(program, "wormholes_ClipPlane"),
                GL20C.glGetUniformLocation(program, "wormholes_ClipDistance"));
    }

    // location: the plane (vec4); distance: whether the shader writes the clip distance (int)
    public record Binding(int location, int distance) {
    }
}
