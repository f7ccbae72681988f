// Stand-in for the game's registry.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Registry<T>(Map<ResourceKey<T>, T> entries) {
    public Optional<Holder<T>> get(ResourceKey<T> key) {
        // Gives direct holders, not the game's reference holders.
        return Optional.ofNullable(entries.get(key)).map(Holder::direct);
    }
}
