// Stand-in for the game's grid of render sections.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ViewArea {
    private final Level level;
    private final int viewDistance;
    private final SectionRenderDispatcher.RenderSection[][][] sections;

    /**
     * Builds a fixed grid centred on section 0, 0 whose origins never move, where the game
     * repositions its sections around the camera.
     */
    public ViewArea(SectionRenderDispatcher dispatcher, Level level, int viewDistance, int height) {
        this.level = level;
        this.viewDistance = viewDistance;
        this.sections = new SectionRenderDispatcher.RenderSection[viewDistance * 2 + 1][height][viewDistance * 2 + 1];
        for (int x = 0; x < sections.length; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < sections.length; z++) {
                    sections[x][y][z] = dispatcher.new RenderSection(
                            new BlockPos((x - viewDistance) * 16, y * 16, (z - viewDistance) * 16));
                }
            }
        }
    }

    public Level level() {
        return level;
    }

    protected SectionRenderDispatcher.RenderSection getRenderSectionAt(BlockPos pos) {
        int x = Math.floorDiv(pos.x(), 16) + viewDistance;
        int y = Math.floorDiv(pos.y(), 16);
        int z = Math.floorDiv(pos.z(), 16) + viewDistance;
        boolean inside = x >= 0 && x < sections.length && z >= 0 && z < sections.length;
        return inside && y >= 0 && y < sections[x].length ? sections[x][y][z] : null;
    }
}
