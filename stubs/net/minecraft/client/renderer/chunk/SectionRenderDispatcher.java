// Stand-in for the game's section render dispatcher.
package net.minecraft.client.renderer.chunk;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public class SectionRenderDispatcher {
    private ClientLevel level;

    public SectionRenderDispatcher(ClientLevel level) {
        this.level = level;
    }

    public final class RenderSection {
        private final BlockPos origin;

        /**
         * The origin is fixed here, while the game moves sections to new origins as the view
         * shifts.
         */
        public RenderSection(BlockPos origin) {
            this.origin = origin;
        }

        public BlockPos origin() {
            return origin;
        }

        public ClientLevel compileLevel() {
            return level;
        }
    }
}
