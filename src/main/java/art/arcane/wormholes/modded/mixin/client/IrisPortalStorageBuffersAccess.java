package art.arcane.wormholes.modded.mixin.client;

import java.util.Set;

import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

// The storage buffers Iris keeps alive
@Pseudo
@Mixin(targets = "net.irisshaders.iris.gl.buffer.ShaderStorageBuffer", remap = false)
public interface IrisPortalStorageBuffersAccess {
    // The live set; the accessor replaces the body
    @Accessor("ACTIVE_BUFFERS")
    static Set<ShaderStorageBuffer> wormholes$activeBuffers() {
        throw new AssertionError();
    }
}
