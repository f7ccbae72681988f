package art.arcane.wormholes.modded.seamless;

import net.minecraft.world.phys.Vec3;

/**
 * Moves an entity's pending interpolation along with it when it crosses a portal.
 */
public interface CrossingInterpolation {
    void wormholesTranslate(Vec3 delta);
}
