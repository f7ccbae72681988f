// Stand-in for the game's entity interpolation toward the server's positions.
package net.minecraft.world.entity;

import java.util.function.Consumer;

import net.minecraft.world.phys.Vec3;

public class InterpolationHandler {
    private final Entity entity;
    private final int steps;
    private final Consumer<InterpolationHandler> onStart;
    private final InterpolationData interpolationData;
    private Vec3 previousTickPosition;

    public InterpolationHandler(Entity entity, int steps, Consumer<InterpolationHandler> onStart) {
        this.entity = entity;
        this.steps = steps;
        this.onStart = onStart;
        this.interpolationData = new InterpolationData(0, Vec3.ZERO, 0.0F, 0.0F);
    }

    public Vec3 position() {
        return interpolationData.position;
    }

    public Vec3 previousTickPosition() {
        return previousTickPosition;
    }

    // Rotations are not interpolated here
    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        previousTickPosition = entity.position();
        interpolationData.steps = steps;
        interpolationData.position = position;
        onStart.accept(this);
    }

    public void interpolate() {
        if (interpolationData.steps > 0) {
            entity.setPos(entity.position().lerp(interpolationData.position, 1.0 / interpolationData.steps--));
        }
    }

    static final class InterpolationData {
        private int steps;
        private Vec3 position;

        /**
         * This stub drops yRot and xRot, which the game's InterpolationData stores.
         */
        InterpolationData(int steps, Vec3 position, float yRot, float xRot) {
            this.steps = steps;
            this.position = position;
        }

        void addDelta(Vec3 delta) {
            position = position.add(delta);
        }
    }
}
