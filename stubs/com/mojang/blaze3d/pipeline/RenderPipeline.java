// Stand-in for the game renderer's render pipeline description.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Identifier location;
    private final boolean clockwiseFront;

    public RenderPipeline(Identifier location) {
        this(location, false);
    }

    // Front faces wind clockwise instead of counter-clockwise
    public RenderPipeline(Identifier location, boolean clockwiseFront) {
        this.location = location;
        this.clockwiseFront = clockwiseFront;
    }

    public Identifier getLocation() {
        return location;
    }

    public boolean isClockwiseFront() {
        return clockwiseFront;
    }
}
