package art.arcane.wormholes.modded.client.render.stencil;

import net.minecraft.resources.Identifier;

/**
 * Adds the portal clip plane to the game's shader includes.
 */
public final class PortalClipShaders {
    // The projection include, which the world's vertex shaders import, carries the clip plane
    private static final Identifier CARRIER = Identifier.fromNamespaceAndPath("minecraft", "shaders/include/projection.glsl");

    private PortalClipShaders() {
    }

    public static String include(Identifier include, String contents) {
        return CARRIER.equals(include) ? contents + ClipShaderTransformation.PLANE : contents;
    }
}
