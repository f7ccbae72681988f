// The example: the stand-in game's main, printing what the loader loaded and applied.
package net.minecraft.client.main;

import net.fabricmc.loader.Loader;

import net.minecraft.client.Minecraft;

public final class Main {
    public static void main(String[] arguments) {
        Minecraft.getInstance();
        Loader.loaded().forEach(mod -> System.out.println("Loaded " + mod));
        Loader.applied().forEach((target, mixins) -> System.out.println("Applied " + target + " to " + mixins));
    }
}
