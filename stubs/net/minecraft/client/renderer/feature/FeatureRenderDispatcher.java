// Stand-in for the game's feature render dispatcher.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;

public class FeatureRenderDispatcher {
    public final MultiBufferSource.BufferSource bufferSource;
    public final OutlineBufferSource outlineBufferSource;
    public final MultiBufferSource.BufferSource crumblingBufferSource;

    /**
     * Keeps only the three buffer sources; the submits, models, atlases, font and state, which the
     * game's dispatcher uses, are dropped.
     */
    public FeatureRenderDispatcher(SubmitNodeStorage submits, ModelManager models,
            MultiBufferSource.BufferSource bufferSource, AtlasManager atlases, OutlineBufferSource outlineBufferSource,
            MultiBufferSource.BufferSource crumblingBufferSource, Font font, GameRenderState state) {
        this.bufferSource = bufferSource;
        this.outlineBufferSource = outlineBufferSource;
        this.crumblingBufferSource = crumblingBufferSource;
    }
}
