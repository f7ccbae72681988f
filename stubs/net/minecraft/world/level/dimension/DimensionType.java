// Stand-in for the game's dimension type: here only the sky it renders.
package net.minecraft.world.level.dimension;

public record DimensionType(Skybox skybox) {
    public enum Skybox {
        NONE,
        OVERWORLD,
        END
    }
}
