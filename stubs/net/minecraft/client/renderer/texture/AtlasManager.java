// Stand-in for the game's atlas manager.
package net.minecraft.client.renderer.texture;

public class AtlasManager {
}
