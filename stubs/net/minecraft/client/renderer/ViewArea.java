// Stand-in for the game's grid of render sections.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ViewArea {
    private final Level level;
    private final int size;
    private final int height;
    private final SectionRenderDispatcher.RenderSection[] sections;

    public ViewArea(SectionRenderDispatcher dispatcher, Level level, int viewDistance, int height) {
        this.level = level;
        this.size = viewDistance * 2 + 1;
        this.height = height;
        this.sections = new SectionRenderDispatcher.RenderSection[size * size * height];
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < size; z++) {
                    sections[index(x, y, z)] = dispatcher.new RenderSection(
                            new BlockPos((x - viewDistance) * 16, y * 16, (z - viewDistance) * 16));
                }
            }
        }
    }

    public Level level() {
        return level;
    }

    private int index(int x, int y, int z) {
        return (z * height + y) * size + x;
    }

    protected SectionRenderDispatcher.RenderSection getRenderSectionAt(BlockPos pos) {
        int x = Math.floorDiv(pos.x(), 16) + size / 2;
        int y = Math.floorDiv(pos.y(), 16);
        int z = Math.floorDiv(pos.z(), 16) + size / 2;
        if (x < 0 || x >= size || y < 0 || y >= height || z < 0 || z >= size) {
            return null;
        }
        return sections[index(x, y, z)];
    }
}
