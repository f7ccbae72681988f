/*
 * An accessor-only mixin that generates a setter for SectionRenderDispatcher's level field; unlike
 * the view area accessor, it carries no @Mutable.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Sets the level a section dispatcher compiles against
@Mixin(SectionRenderDispatcher.class)
public interface ArrivalDispatcherAccess {
    @Accessor("level")
    void wormholes$arrivalLevel(ClientLevel level);
}
