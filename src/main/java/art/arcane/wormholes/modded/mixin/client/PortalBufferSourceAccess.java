package art.arcane.wormholes.modded.mixin.client;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import java.util.SequencedMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// A buffer source's own byte buffers, so a portal's render buffers can be freed
@Mixin(MultiBufferSource.BufferSource.class)
public interface PortalBufferSourceAccess {
    /**
     * Live reference; closing it frees the source's shared buffer.
     */
    @Accessor("sharedBuffer")
    ByteBufferBuilder wormholes$sharedBuffer();

    /**
     * Live map of per-render-type buffers. Callers close the values but do not remove them.
     */
    @Accessor("fixedBuffers")
    SequencedMap<RenderType, ByteBufferBuilder> wormholes$fixedBuffers();
}
