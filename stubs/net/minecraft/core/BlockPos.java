// Stand-in for the game's integer block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
