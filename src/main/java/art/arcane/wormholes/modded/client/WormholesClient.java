/*
 * Fabric client entrypoint that creates the shared PortalViews when the client starts and
 * publishes itself through a static accessor.
 */
package art.arcane.wormholes.modded.client;

import art.arcane.wormholes.modded.client.render.stencil.PortalViews;

import java.util.ArrayList;
import java.util.Collection;

import net.fabricmc.api.ClientModInitializer;

/**
 * The client entrypoint named in the mod metadata.
 */
public final class WormholesClient implements ClientModInitializer {
    private static WormholesClient instance;

    /**
     * Built with the object, so arrivals() is never null, even before initialization.
     */
    private final Collection<Object> arrivals = new ArrayList<>();
    private PortalViews portalViews;

    public static WormholesClient instance() {
        return instance;
    }

    // Pending arrivals; IrisPipelines.destroyed clears them
    public Collection<Object> arrivals() {
        return arrivals;
    }

    public PortalViews portalViews() {
        return portalViews;
    }

    @Override
    public void onInitializeClient() {
        portalViews = new PortalViews();
        // Set after portalViews, so instance() yields an initialized client; before
        // onInitializeClient it returns null.
        instance = this;
    }
}
