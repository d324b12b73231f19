// Stand-in for Minecraft's API.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** Left-right mirrors north and south, front-back east and west: a half turn for those faces. */
    public Rotation getRotation(Direction direction) {
        boolean flipped = this == LEFT_RIGHT ? direction.getNormal().getZ() != 0
                : this == FRONT_BACK && direction.getNormal().getX() != 0;
        return flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
