// Stand-in for the game's store of submitted draws for one frame.
package net.minecraft.client.renderer;

public class SubmitNodeStorage {
}
