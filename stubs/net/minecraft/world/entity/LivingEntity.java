// Stand-in for the game's living entity, whose moves are interpolated.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    private final InterpolationHandler interpolation = new InterpolationHandler(this, 3, handler -> { });

    @Override
    public InterpolationHandler getInterpolation() {
        return interpolation;
    }
}
