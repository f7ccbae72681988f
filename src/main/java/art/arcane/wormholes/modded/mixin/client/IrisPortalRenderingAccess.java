package art.arcane.wormholes.modded.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

// Whether an Iris pipeline has set its block ids into the world rendering settings
@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.IrisRenderingPipeline", remap = false)
public interface IrisPortalRenderingAccess {
    @Accessor("initializedBlockIds")
    boolean wormholes$initializedBlockIds();

    @Accessor("initializedBlockIds")
    void wormholes$initializedBlockIds(boolean initialized);
}
