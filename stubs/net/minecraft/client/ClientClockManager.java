// Stand-in for the game's client clock manager.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

public class ClientClockManager {
    private final Map<Holder<WorldClock>, ClockInstance> clocks = new HashMap<>();

    public void handleUpdate(Holder<WorldClock> clock, long time, float rate) {
        clocks.computeIfAbsent(clock, ignored -> new ClockInstance()).rate = rate;
    }

    static final class ClockInstance {
        private float rate;
    }
}
