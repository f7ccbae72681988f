// Stand-in for the game's registry: entries by key.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<ResourceKey<T>, T> entries;

    public Registry(Map<ResourceKey<T>, T> entries) {
        this.entries = Map.copyOf(entries);
    }

    public Optional<Holder<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key)).map(Holder::direct);
    }
}
