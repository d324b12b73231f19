// Stand-in for Minecraft's API.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction rotate(Direction direction) {
        if (direction.getNormal().getY() != 0) {
            return direction;
        }
        for (int quarter = 0; quarter < ordinal(); quarter++) {
            direction = direction.getClockWise();
        }
        return direction;
    }
}
