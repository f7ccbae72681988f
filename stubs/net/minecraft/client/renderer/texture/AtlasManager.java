// Stand-in for the game's texture atlas manager.
package net.minecraft.client.renderer.texture;

public class AtlasManager {
}
