/*
 * Runs at the start of every LevelRenderer.renderLevel call and passes that call's camera state
 * and projection matrix to IrisPipelines.requestViews, so portal view pipelines are requested
 * before the level draws anything.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisPipelines;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Plans the portal view pipelines each frame the game renders a level
@Mixin(LevelRenderer.class)
public abstract class IrisPortalFrameMixin {
    /**
     * HEAD injection, so the request runs before any of renderLevel's own code, and it is made
     * again on every render.
     */
    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void wormholes$requestViews(CameraRenderState camera, Matrix4f projection, CallbackInfo callback) {
        IrisPipelines.requestViews(camera, projection);
    }
}
