package art.arcane.wormholes.modded.client.render.stencil;

/**
 * Draws the portal views through the stencil; told how many visible views have a prepared path.
 */
public final class PortalStencilRenderer {
    private static final PortalStencilRenderer INSTANCE = new PortalStencilRenderer();
    private int preparedViews;

    public static PortalStencilRenderer instance() {
        return INSTANCE;
    }

    public void preparedViews(int count) {
        preparedViews = count;
    }

    public int preparedViews() {
        return preparedViews;
    }
}
