// Stand-in for the Minecraft 1.21.1 API: a block's position.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** The block that holds the point. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public BlockPos relative(Direction direction) {
        Vec3i step = direction.getNormal();
        return new BlockPos(getX() + step.getX(), getY() + step.getY(), getZ() + step.getZ());
    }

    public BlockPos above() { return relative(Direction.UP); }
}
