package art.arcane.wormholes.modded.client.render;

/**
 * The part of a render target that a portal view draws into.
 */
public record PortalViewport(int x, int y, int width, int height) {
}
