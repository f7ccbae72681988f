// Stand-in for the game renderer's render pipeline.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, boolean clockwiseFront) {
    public Identifier getLocation() {
        return location;
    }

    public boolean isClockwiseFront() {
        return clockwiseFront;
    }
}
