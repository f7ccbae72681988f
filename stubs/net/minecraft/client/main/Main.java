// The example: the stand-in game's main. The loader stand-in (a Java agent) has already applied the
// mod's mixins, made the game and called the mod's client entrypoint; this prints what it loaded
// and which mixins it applied to which game classes.
package net.minecraft.client.main;

import net.fabricmc.loader.Loader;

import net.minecraft.client.Minecraft;

public final class Main {
    private Main() {
    }

    public static void main(String[] arguments) {
        Minecraft.getInstance();
        Loader.loaded().forEach(mod -> System.out.println("Loaded " + mod));
        Loader.applied().forEach((target, mixins) -> System.out.println("Applied " + target + " to " + mixins));
    }
}
