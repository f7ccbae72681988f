// Stand-in for the game's world clock.
package net.minecraft.world.clock;

public record WorldClock(String name) {
}
