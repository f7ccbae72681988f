// Stand-in for the game's entity interpolation: steps an entity toward the last position the server sent.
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

    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        previousTickPosition = entity.position();
        interpolationData.steps = steps;
        interpolationData.position = position;
        interpolationData.yRot = yRot;
        interpolationData.xRot = xRot;
        onStart.accept(this);
    }

    public void interpolate() {
        InterpolationData data = interpolationData;
        if (data.steps <= 0) {
            return;
        }
        double delta = 1.0 / data.steps;
        entity.setPos(entity.position().lerp(data.position, delta));
        entity.setRot(entity.getYRot() + (float) ((data.yRot - entity.getYRot()) * delta),
                entity.getXRot() + (float) ((data.xRot - entity.getXRot()) * delta));
        data.steps--;
    }

    static final class InterpolationData {
        private int steps;
        private Vec3 position;
        private float yRot;
        private float xRot;

        InterpolationData(int steps, Vec3 position, float yRot, float xRot) {
            this.steps = steps;
            this.position = position;
            this.yRot = yRot;
            this.xRot = xRot;
        }

        void addDelta(Vec3 delta) {
            position = position.add(delta);
        }
    }
}
