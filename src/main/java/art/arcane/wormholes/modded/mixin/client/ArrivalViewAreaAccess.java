/*
 * An accessor-only mixin on ViewArea with two generated members. One is a setter for its level
 * field, marked @Mutable so a final field can be written. The other is an invoker for its private
 * lookup of a render section by block position.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

// Swaps a view area's level and looks up its render sections by position
@Mixin(ViewArea.class)
public interface ArrivalViewAreaAccess {
    @Mutable
    @Accessor("level")
    void wormholes$arrivalLevel(Level level);

    /**
     * Calls ViewArea's own getRenderSectionAt, so whatever it returns for a given position is
     * returned unchanged.
     */
    @Invoker("getRenderSectionAt")
    SectionRenderDispatcher.RenderSection wormholes$arrivalSection(BlockPos pos);
}
