package art.arcane.wormholes.modded.client.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;

/**
 * The player's level, and others kept loaded with a renderer of their own for portal views.
 */
public final class ClientWorldLoader {
    private static final Map<ClientLevel, LevelRenderer> RESIDENT = new HashMap<>();

    private ClientWorldLoader() {
    }

    public static ClientLevel mainLevel() {
        return Minecraft.getInstance().level;
    }

    public static LevelRenderer residentRenderer(ClientLevel level) {
        return RESIDENT.get(level);
    }

    // Keeps a level's renderer while it stays loaded for portal views; null lets it go
    public static void resident(ClientLevel level, LevelRenderer renderer) {
        RESIDENT.compute(level, (key, old) -> renderer);
    }
}
