// Stand-in for Minecraft's API.
package net.minecraft.core;

import java.util.List;

import net.minecraft.util.Mth;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    /** Clockwise seen from above, starting at south (yaw 0). */
    private static final List<Direction> HORIZONTAL = List.of(SOUTH, WEST, NORTH, EAST);
    private final Vec3i normal;

    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }
    public Vec3i getNormal() { return normal; }

    /** Pairs sit next to each other: down/up, north/south, west/east. */
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public static Direction fromYRot(double yRot) { return HORIZONTAL.get(Mth.floor(yRot / 90.0 + 0.5) & 3); }

    public Direction getClockWise() {
        if (!HORIZONTAL.contains(this)) {
            throw new IllegalStateException("Cannot turn " + this + " around the vertical axis");
        }
        return HORIZONTAL.get((HORIZONTAL.indexOf(this) + 1) & 3);
    }
}
