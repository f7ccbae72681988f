// Stand-in for the game's render state of a frame.
package net.minecraft.client.renderer.state;

public class GameRenderState {
}
