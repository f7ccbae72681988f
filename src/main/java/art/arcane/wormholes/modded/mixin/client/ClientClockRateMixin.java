/*
 * Implements ClientClockRate by looking the clock up in the manager's clock map and reading that
 * instance's rate.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.ClientClockRate;

import java.util.Map;

import net.minecraft.client.ClientClockManager;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ClientClockManager.class)
public abstract class ClientClockRateMixin implements ClientClockRate {
    @Shadow
    @Final
    private Map<Holder<WorldClock>, Object> clocks;

    @Override
    public float wormholes$rate(Holder<WorldClock> clock) {
        Object instance = clocks.get(clock);
        // A clock with no instance reports rate 1.0. Map values are typed Object here, so the rate
        // is read through the ClientClockInstanceRateAccess cast.
        return instance == null ? 1.0F : ((ClientClockInstanceRateAccess) instance).wormholes$rate();
    }
}
