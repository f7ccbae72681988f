// Stand-in for the game's extracted render state of one frame.
package net.minecraft.client.renderer.state;

public class GameRenderState {
}
