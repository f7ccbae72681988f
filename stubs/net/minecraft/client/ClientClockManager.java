// Stand-in for the game's client clock manager: one ticking instance for each clock the server syncs.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

public class ClientClockManager {
    private final Map<Holder<WorldClock>, ClockInstance> clocks = new HashMap<>();

    /** What the game does with a clock update from the server. */
    public void handleUpdate(Holder<WorldClock> clock, long time, float rate) {
        ClockInstance instance = clocks.computeIfAbsent(clock, ignored -> new ClockInstance());
        instance.time = time;
        instance.rate = rate;
    }

    public void tick() {
        for (ClockInstance instance : clocks.values()) {
            instance.time += (long) instance.rate;
        }
    }

    static final class ClockInstance {
        private long time;
        private float rate = 1.0F;
    }
}
