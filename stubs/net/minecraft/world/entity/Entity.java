// Stand-in for the game's entity.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 position = Vec3.ZERO;

    public Vec3 position() {
        return position;
    }

    /**
     * Only stores the vector; the game's setPos also moves the bounding box.
     */
    public void setPos(Vec3 position) {
        this.position = position;
    }

    public void setOldPosAndRot() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
    }

    public InterpolationHandler getInterpolation() {
        return null;
    }
}
