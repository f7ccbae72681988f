package art.arcane.wormholes.modded.client;

import java.util.ArrayList;
import java.util.Collection;

import net.fabricmc.api.ClientModInitializer;

/**
 * The client entrypoint named in the mod metadata.
 */
public final class WormholesClient implements ClientModInitializer {
    private static WormholesClient instance;

    private final Collection<Object> arrivals = new ArrayList<>();

    public static WormholesClient instance() {
        return instance;
    }

    // Pending arrivals; IrisPipelines.destroyed clears them
    public Collection<Object> arrivals() {
        return arrivals;
    }

    @Override
    public void onInitializeClient() {
        instance = this;
    }
}
