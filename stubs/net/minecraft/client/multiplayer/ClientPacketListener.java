// Stand-in for the game's connection to a server.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ClientPacketListener(RegistryAccess registryAccess, Set<ResourceKey<Level>> levels) {
}
