// Stand-in for the game renderer's render pipeline description.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Identifier location;

    public RenderPipeline(Identifier location) {
        this.location = location;
    }

    public Identifier getLocation() {
        return location;
    }
}
