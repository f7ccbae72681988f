package art.arcane.wormholes.modded.client.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the features of portal views; in a reflected (mirror) view they draw with mirrored pipelines.
 */
public final class PortalFeatureRenderer {
    private static final ThreadLocal<Boolean> REFLECTED = ThreadLocal.withInitial(() -> false);
    // Built once per pipeline, on the render thread
    private static final Map<RenderPipeline, RenderPipeline> MIRRORED = new HashMap<>();

    private PortalFeatureRenderer() {
    }

    // Runs draw with its features drawn for a reflected view or not; the outer mark comes back after
    public static void draw(boolean reflected, Runnable draw) {
        boolean outer = REFLECTED.get();
        REFLECTED.set(reflected);
        try {
            draw.run();
        } finally {
            REFLECTED.set(outer);
        }
    }

    // A mirror reverses the winding of what it shows
    public static RenderPipeline reflectedPipeline(RenderPipeline pipeline) {
        return REFLECTED.get()
                ? MIRRORED.computeIfAbsent(pipeline, plain -> new RenderPipeline(plain.getLocation(), !plain.isClockwiseFront()))
                : pipeline;
    }
}
