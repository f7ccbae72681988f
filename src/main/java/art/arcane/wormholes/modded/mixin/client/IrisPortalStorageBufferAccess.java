/*
 * Invoker that makes the destroy method of an Iris ShaderStorageBuffer callable on a given
 * instance.
 */
package art.arcane.wormholes.modded.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Invoker;

// Frees one Iris storage buffer
@Pseudo
@Mixin(targets = "net.irisshaders.iris.gl.buffer.ShaderStorageBuffer", remap = false)
public interface IrisPortalStorageBufferAccess {
    @Invoker("destroy")
    void wormholes$destroy();
}
