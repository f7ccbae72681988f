// Stand-in for the game's submitted draws of a frame.
package net.minecraft.client.renderer;

public class SubmitNodeStorage {
}
