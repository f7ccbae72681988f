// Stand-in for the game's level loading screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public class LevelLoadingScreen {
    private boolean done;

    private boolean levelReady() {
        return Minecraft.getInstance().level != null;
    }

    public void tick() {
        done = done || levelReady();
    }

    public boolean isDone() {
        return done;
    }
}
