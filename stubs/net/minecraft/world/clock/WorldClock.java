// Stand-in for the game's world clock definition.
package net.minecraft.world.clock;

public record WorldClock(String name) {
}
