package art.arcane.wormholes.modded.client.render.sodium;

import art.arcane.wormholes.modded.client.render.stencil.ClipShaderTransformation;

/**
 * Adds the portal clip plane to Sodium's terrain shaders.
 */
public final class SodiumClipShaders {
    private SodiumClipShaders() {
    }

    public static String include(String source) {
        return source + ClipShaderTransformation.PLANE;
    }
}
